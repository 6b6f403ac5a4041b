/*
 * Shows the chosen members' names in a simple list. The members arrive in the fragment's
 * arguments, put there by newInstance.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.cybenex.base.model.UserData;

import java.util.ArrayList;

/**
 * The new group's form: the members picked for it, by name. UserListActivity knows it by its
 * simple name, which a picker opened from here passes as "extra_from".
 */
public class CreateGroupFragment extends Fragment {

    /**
     * Users are passed through the arguments, so the list survives recreation of the fragment.
     */
    public static CreateGroupFragment newInstance(ArrayList<UserData> users) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("extra_user_list", users);
        CreateGroupFragment fragment = new CreateGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<String> names = new ArrayList<>();
        // If the list is missing, the fragment shows an empty list.
        ArrayList<UserData> users = requireArguments().getParcelableArrayList("extra_user_list");
        if (users != null) {
            for (UserData user : users) {
                names.add(user.getName());
            }
        }
        ListView members = new ListView(requireContext());
        // One plain text row per member, in the order the users were given.
        members.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        return members;
    }
}
