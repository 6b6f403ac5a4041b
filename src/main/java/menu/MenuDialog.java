/*
 * Shows a list dialog built from Sort entries stored in its arguments, drawing each row as a line
 * of text with an icon. It reports the tapped entry and its index to a listener that is set from
 * outside.
 */
package menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;

import listeners.MenuItemListener;

/**
 * A menu of entries, each with its name and icon; a tap tells the listener the entry and closes
 * the menu.
 */
public class MenuDialog extends DialogFragment {
    private static final String EXTRA_MENUS = "extra_menus";

    /**
     * Held only as a field, not in the arguments, so after the fragment is recreated it is null
     * until set again, and taps are ignored meanwhile.
     */
    private MenuItemListener listener;

    public static MenuDialog newInstance(ArrayList<Sort> menus) {
        MenuDialog dialog = new MenuDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_MENUS, menus);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(MenuItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayList<Sort> menus = requireArguments().getParcelableArrayList(EXTRA_MENUS);
        ArrayAdapter<Sort> adapter = new ArrayAdapter<Sort>(requireContext(), android.R.layout.simple_list_item_1, menus) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // super.getView inflates simple_list_item_1, whose root is a TextView; the cast
                // relies on that.
                TextView item = (TextView) super.getView(position, convertView, parent);
                item.setText(getItem(position).getName());
                // getIcon is a drawable resource id placed on the left side; the zeros leave the
                // other sides empty, and an icon of 0 shows nothing.
                item.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getIcon(), 0, 0, 0);
                return item;
            }
        };
        return new AlertDialog.Builder(requireContext())
                .setAdapter(adapter, (d, which) -> {
                    if (listener != null) {
                        listener.onMenuItemSelected(menus.get(which), which);
                    }
                })
                .create();
    }
}
