/*
 * A bottom sheet that loads recognition types page by page into templates and shows each one as a
 * checkable row. Ticks live in checkedIds by id, not by position, so they survive new pages
 * arriving. setup must run before the sheet is shown, because it sets the listener and seeds
 * checkedIds with the types already chosen. On Done, the result is built by walking templates in
 * loaded order and keeping the ticked ones. An id passed to setup that the server no longer lists
 * is therefore left out. The adapter and holder are inner classes that read and change these same
 * fields.
 */
package sortfilter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cybenex.content.new_models.RecognitionTemplet;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import api.HubApiClient;
import app.resources3.IdRes;
import app.resources3.LayoutRes;
import app.resources3.StyleIds;
import bf.RecognitionSelectionListener;
import click.SafeClickListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Recognition-type picker: lists the types the server has (GET recognition-type, every page),
 * ticks the ones passed to setup, and hands the ticked ones, in the server's order, to the listener
 * on submit.
 */
public class TeamRecognitionDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Set only by setup, and onClick calls it without a null check, so setup must run first.
     */
    public RecognitionSelectionListener listener;
    public final ArrayList<RecognitionTemplet> templates = new ArrayList<>();
    /**
     * A set, so a type listed twice in setup counts once.
     */
    public final Set<Integer> checkedIds = new HashSet<>();
    public RecyclerView recyclerView;
    public TextView doneButton;
    public ChoiceAdapter adapter;
    /**
     * Holds the latest page request. Each page starts only after the previous one has answered, so
     * this is the only one that can still be in flight.
     */
    public Disposable request;

    /**
     * The framework recreates fragments through this constructor. The listener and ticks are plain
     * fields, not arguments, so a recreated sheet starts without them.
     */
    public TeamRecognitionDialog() {

    }

    public void setup(RecognitionSelectionListener listener, List<RecognitionTemplet> selected) {
        this.listener = listener;
        if (selected != null) {
            for (RecognitionTemplet templet : selected) {
                checkedIds.add(templet.getId());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, StyleIds.BottomSheetDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.dialog_team_recognition, container, false);
        recyclerView = rootView.findViewById(IdRes.rvRecognition);
        doneButton = rootView.findViewById(IdRes.tvDone);
        adapter = new ChoiceAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        doneButton.setOnClickListener(new SafeClickListener(this));
        // Starts the page chain at 0 only after the adapter exists, since each page's result calls
        // notifyDataSetChanged on it.
        load(0);
        return rootView;
    }

    /**
     * Loads the given page of recognition types, then the next one while the server has more.
     */
    public void load(int page) {
        // Each page is fetched on the io scheduler and handled on the main thread, where templates
        // and the adapter are changed.
        request = HubApiClient.getInstance().searchRecognitionTemplets(page, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    templates.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                    // Missing pagination or hasNext false ends the chain. Pages come one after
                    // another, never in parallel, so templates keeps the server's order.
                    if (response.getPagination() != null && response.getPagination().hasNext()) {
                        load(page + 1);
                    }
                }, Utilities::Log);
    }

    @Override
    public void onDestroyView() {
        // Disposes the page still loading, so its result can't reach the adapter after the view is
        // gone.
        request.dispose();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        ArrayList<RecognitionTemplet> chosen = new ArrayList<>();
        // Walks templates, not checkedIds, so the result keeps the server's order and holds only
        // loaded types.
        for (RecognitionTemplet templet : templates) {
            if (checkedIds.contains(templet.getId())) {
                chosen.add(templet);
            }
        }
        // The sheet is dismissed before the listener hears the choice.
        dismiss();
        listener.onRecognitionsSelected(chosen);
    }

    public class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_recognition_choice, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.text.setText(templates.get(position).getName());
            // The tick is redrawn from checkedIds on every bind, so a recycled row never shows an
            // old state.
            holder.text.setChecked(checkedIds.contains(templates.get(position).getId()));
        }

        @Override
        public int getItemCount() {
            return templates.size();
        }

        public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public final CheckedTextView text;

            public Holder(View itemView) {
                super(itemView);
                // The row layout's root must be a CheckedTextView, or this cast throws.
                text = (CheckedTextView) itemView;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                int id = templates.get(getAdapterPosition()).getId();
                // Set.remove returns false when the id wasn't ticked, so one call both tests and
                // unticks. For example, with id 7 ticked, a tap removes it; the next tap finds
                // nothing to remove and adds it back.
                if (!checkedIds.remove(id)) {
                    checkedIds.add(id);
                }
                // Rebinds only this row, which rereads checkedIds.
                notifyItemChanged(getAdapterPosition());
            }
        }
    }
}
