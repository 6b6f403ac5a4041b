/*
 * Bottom-sheet dialog for sorting and filtering team recognitions, reusing one RecyclerView for
 * three screens. The screens are a sort list, a two-row filter summary built from tabTitles and
 * selectedValues, and a single-choice list of recognition types. The presenter built in initViews
 * calls showSortScreen or showFilterScreen. onTabSelected moves from the summary to the type list
 * or to a TeamRecognitionDialog, which reports back through onRecognitionsSelected. Results leave
 * through onRecognitionFilterChanged, fired on each sort pick, sort reset and submit.
 */
package sortfilter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cybenex.content.new_models.RecognitionTemplet;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import theme.ButtonStyler;
import bf.RecognitionSelectionListener;
import sortfilter.SortFilterListener;
import cf.TeamRecognitionPresenter;
import gf.RecognitionAdapter;
import click.SafeClickListener;
import app.resources3.IdRes;
import app.resources3.LayoutRes;
import app.resources3.StringIds;
import app.resources3.StyleIds;
import ye.SingleChoiceAdapter;
import ye.SortAdapter;
import ze.TeamRecognitionView;

public class TeamRecognitionSortDialog extends BottomSheetDialogFragment implements TeamRecognitionView, View.OnClickListener, RecognitionAdapter.RecognitionListener, RecognitionSelectionListener, SortAdapter.SortListener {
    public View rootView;
    public LinearLayoutManager layoutManager;
    /**
     * Text under each summary row: index 0 holds the chosen recognition type and index 1 the
     * comma-joined template names; rebuilt in showFilterScreen.
     */
    public ArrayList<String> selectedValues;
    /**
     * Ids of the chosen templates, in the same order as recognitionTemplates; null until
     * setDependencies gets a non-empty list or onRecognitionsSelected runs.
     */
    public ArrayList<Integer> selectedIds;
    /**
     * Kept from showSortScreen so onSortSelected and reset can map positions back to items.
     */
    public ArrayList<Sort> sortItems;
    public ArrayList<Sort> filterItems;
    public SingleChoiceAdapter filterAdapter;
    public SortAdapter sortAdapter;
    public TextView submitButton;
    public AppCompatImageView closeButton;
    public RecyclerView recyclerView;
    public TextView resetButton;
    public TextView title;
    public View divider;
    public View transparentDivider;
    public AppCompatImageView backButton;
    public View bottomDivider;
    public ArrayList<String> tabTitles;
    public RecognitionAdapter recognitionAdapter;
    public TeamRecognitionPresenter presenter;
    public SortFilterListener listener;
    /**
     * True while the sort list is shown; the reset branch of onClick uses it to pick which list to
     * reset.
     */
    public Boolean isSortMode = false;
    public List<RecognitionTemplet> recognitionTemplates;


    public TeamRecognitionSortDialog() {

    }

    public static TeamRecognitionSortDialog newInstance(Bundle bundle) {
        TeamRecognitionSortDialog dialog = new TeamRecognitionSortDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, StyleIds.BottomSheetDialogStyle);
    }

    @Override
    public void onItemRemoved(int index) throws Exception {

    }

    @Override
    public void onRecognitionsSelected(List<RecognitionTemplet> recognitionTempletList) {
        // Replaces the template selection wholesale, and selectedIds is rebuilt from scratch in
        // the same order.
        recognitionTemplates = recognitionTempletList;
        selectedIds = new ArrayList<>();
        String selectedRecognitionName = "";
        if (recognitionTempletList != null && recognitionTempletList.size() > 0) {
            for (int i = 0; i < recognitionTempletList.size(); i++) {
                // Names are joined with commas and the trailing comma is then dropped: names A and
                // B give A,B, and then A,B.
                selectedRecognitionName = selectedRecognitionName + recognitionTempletList.get(i).getName() + ",";
                selectedIds.add(recognitionTempletList.get(i).getId());
            }
            if (selectedRecognitionName.length() > 0) {
                selectedRecognitionName = selectedRecognitionName.substring(0, selectedRecognitionName.length() - 1);
            }
            // add(1, ...) inserts rather than replaces, moving any entry already at index 1 down
            // one place, and it needs at least one entry in the list for index 1 to be valid.
            selectedValues.add(1, selectedRecognitionName);
        } else {
            selectedValues.add(1, "");
        }
        // Reattaches the summary adapter so the list shows the updated row values.
        recyclerView.setAdapter(recognitionAdapter);
        recognitionAdapter.notifyDataSetChanged();

    }

    @Override
    public void onSortSelected(int sortPosition) {
        // A sort pick is reported at once, together with the type-list choice if that list has
        // been opened and the current template selection.
        listener.onRecognitionFilterChanged(filterAdapter != null ? filterAdapter.getSelectedSort() : null, sortItems.get(sortPosition), selectedIds, recognitionTemplates);
    }


    @Override
    public void showSortScreen(ArrayList<Sort> sortList) throws Exception {
        // Sort screen: title, close and reset are shown and submit and back hidden, because each
        // pick is reported on its own.
        title.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.GONE);
        title.setText("Sort");
        backButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.GONE);
        transparentDivider.setVisibility(View.VISIBLE);
        resetButton.setVisibility(View.VISIBLE);
        isSortMode = true;
        sortItems = sortList;
        sortAdapter = new SortAdapter(sortList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(sortAdapter);
        sortAdapter.notifyDataSetChanged();

    }

    @Override
    public void showFilterScreen(ArrayList<Sort> filterList, ArrayList<Sort> sortList) throws Exception {
        // Kept for the type list built in onTabSelected and for the reset branch.
        filterItems = filterList;
        backButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        transparentDivider.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(StringIds.filter));
        selectedValues = new ArrayList<>();
        // Each selected filter name is appended in list order, so the first selected one ends up
        // at index 0.
        for (int i = 0; i < filterList.size(); i++) {
            if (filterList.get(i).isSelected()) {
                selectedValues.add(filterList.get(i).getName());
            }
        }
        // Template names go to index 1, which needs at least one selected filter already added;
        // with no templates an empty value is appended for that row instead.
        if (recognitionTemplates != null && recognitionTemplates.size() > 0) {
            String selectedRecognitionName = "";
            for (int i = 0; i < recognitionTemplates.size(); i++) {
                selectedRecognitionName = selectedRecognitionName + recognitionTemplates.get(i).getName() + ",";
            }
            if (selectedRecognitionName.length() > 0) {
                selectedRecognitionName = selectedRecognitionName.substring(0, selectedRecognitionName.length() - 1);
            }
            selectedValues.add(1, selectedRecognitionName);
        } else {
            selectedValues.add("");
        }

        // A new RecognitionAdapter is built each time the summary is shown, from the current
        // tabTitles and selectedValues.
        recognitionAdapter = new RecognitionAdapter(this, tabTitles, selectedValues);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recognitionAdapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClose() throws Exception {
        dismiss();
    }

    @Override
    public void showDialogStyle() throws Exception {
        ButtonStyler.applyButtonStyle(submitButton, ButtonStyler.getButtonColor(getContext()), ButtonStyler.getButtonTextColor(getContext()));
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, StyleIds.BottomSheetDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                              ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(
                LayoutRes.dialog_filter, container, false);

        // Any failure during view setup is logged, and the possibly partly set-up view is still
        // returned.
        try {
            initViews();
        } catch (Exception e) {
            Utilities.Log(e);
        }

        return rootView;
    }

    public final void initViews() throws Exception {
        title = rootView.findViewById(IdRes.tvTitle);
        resetButton = rootView.findViewById(IdRes.tvReset);
        // Reset stays hidden until the sort screen or the type list shows it.
        resetButton.setVisibility(View.GONE);
        closeButton = rootView.findViewById(IdRes.ivClose);
        transparentDivider = rootView.findViewById(IdRes.dividerTranperent);
        recyclerView = rootView.findViewById(IdRes.rvFilter);
        submitButton = rootView.findViewById(IdRes.tvSubmit);
        backButton = rootView.findViewById(IdRes.ivBack);
        divider = rootView.findViewById(IdRes.divider);
        bottomDivider = rootView.findViewById(IdRes.dividerBottom);
        backButton.setOnClickListener(new SafeClickListener(this));
        closeButton.setOnClickListener(new SafeClickListener(this));
        resetButton.setOnClickListener(new SafeClickListener(this));
        submitButton.setOnClickListener(new SafeClickListener(this));
        // Row titles must exist before presenter.load, since showFilterScreen passes them to the
        // RecognitionAdapter; index 0 is the type row and index 1 the template row, matching the
        // positions in onTabSelected.
        tabTitles = new ArrayList<>();
        tabTitles.add(getResources().getString(StringIds.get_team_recogntion_Type));
        tabTitles.add(getResources().getString(StringIds.by_Recognition_type));
        presenter = new TeamRecognitionPresenter(this, getArguments());
        presenter.load();

    }

    @Override
    public void onClick(View view) {
        // Back leaves the type list for the summary and copies the type list's pick into row 0
        // unless its name is empty.
        if (view == backButton) {
            backButton.setVisibility(View.GONE);
            resetButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.VISIBLE);
            transparentDivider.setVisibility(View.GONE);
            title.setText(getResources().getString(StringIds.filter));
            if (filterAdapter != null) {
                Sort filterItem = filterAdapter.getSelectedSort();
                if (!filterItem.getName().isEmpty()) {
                    // Removing and then adding at index 0 replaces the row-0 value in place.
                    selectedValues.remove(0);
                    selectedValues.add(0, filterItem.getName());
                }
            }
            recognitionAdapter = new RecognitionAdapter(this, tabTitles, selectedValues);
            layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(recognitionAdapter);
            recyclerView.setVisibility(View.VISIBLE);
        } else if (view == closeButton) {
            dismiss();
        } else if (view == submitButton) {
            // Submit closes the dialog before reporting, and an adapter that was never created
            // contributes null.
            dismiss();
            listener.onRecognitionFilterChanged(filterAdapter != null ? filterAdapter.getSelectedSort() : null, sortAdapter != null ? sortAdapter.getSelectedSort() : null, selectedIds, recognitionTemplates);
        } else if (view == resetButton) {
            // In sort mode, reset re-selects only the first sort item and reports it at once;
            // otherwise it re-selects the first recognition type and stays on the type list with
            // only back shown.
            if (isSortMode) {

                // Example: with three items, item 0 ends up selected and items 1 and 2 cleared,
                // and the fresh adapter redraws from the updated items.
                for (int i = 0; i < sortItems.size(); i++) {
                    if (i == 0) {
                        sortItems.get(i).setSelected(true);
                    } else {
                        sortItems.get(i).setSelected(false);
                    }
                }
                sortAdapter = new SortAdapter(sortItems, this);
                recyclerView.setAdapter(sortAdapter);
                listener.onRecognitionFilterChanged(filterAdapter != null ? filterAdapter.getSelectedSort() : null, sortItems.get(0), selectedIds, recognitionTemplates);
            } else {
                submitButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                for (int i = 0; i < filterItems.size(); i++) {
                    if (i == 0) {
                        filterItems.get(i).setSelected(true);
                    } else {
                        filterItems.get(i).setSelected(false);
                    }
                }
                filterAdapter = new SingleChoiceAdapter(filterItems);
                recyclerView.setAdapter(filterAdapter);
            }

        }

    }

    /**
     * Supplies the listener and the current template choice before the dialog is used; selectedIds
     * is rebuilt only when the list is non-empty and otherwise keeps its earlier value.
     */
    public void setDependencies(SortFilterListener listener, List<RecognitionTemplet> templates) {
        this.listener = listener;
        recognitionTemplates = templates;
        if (templates != null && templates.size() > 0) {
            selectedIds = new ArrayList<>();
            for (int i = 0; i < templates.size(); i++) {
                selectedIds.add(templates.get(i).getId());
            }
        }

    }

    @Override
    public void onTabSelected(int position) {
        // Row 0 swaps the summary for the recognition type list and clears isSortMode so that
        // reset targets the types.
        if (position == 0) {
            title.setVisibility(View.VISIBLE);
            title.setText(getResources().getString(StringIds.get_team_recogntion_Type));
            submitButton.setVisibility(View.GONE);
            resetButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.GONE);
            transparentDivider.setVisibility(View.VISIBLE);
            isSortMode = false;
            filterAdapter = new SingleChoiceAdapter(filterItems);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(filterAdapter);
            recyclerView.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            // Row 1 opens a separate dialog with this as its listener and the current templates,
            // shown through the hosting activity's fragment manager.
            TeamRecognitionDialog teamRecognitionDialog = new TeamRecognitionDialog();
            teamRecognitionDialog.setup(this, recognitionTemplates);
            teamRecognitionDialog.show(getActivity().getSupportFragmentManager(), TeamRecognitionDialog.class.getName());
        }
    }
}
