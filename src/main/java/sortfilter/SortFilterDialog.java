/*
 * Bottom-sheet dialog that shows either a sort list or a filter list in one RecyclerView, chosen
 * by the presenter it builds in initViews. The presenter's load call leads to showSortList or
 * showFilterList, which create the FilterAdapter and set mode. Item picks then arrive through
 * onSortChanged and button taps through onClick, and both are forwarded to the SortFilterListener.
 * The static filterMode, set by newInstance, decides whether the filter switch starts checked.
 */
package sortfilter;

import theme.ButtonStyler;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

import sortfilter.SortFilterListener;
import cf.SortFilterPresenter;
import click.SafeClickListener;
import app.resources3.IdRes;
import app.resources3.LayoutRes;
import app.resources3.StringIds;
import app.resources3.StyleIds;
import ye.FilterAdapter;
import ze.FilterPresenter;
import ze.SortFilterView;

public class SortFilterDialog extends BottomSheetDialogFragment implements SortFilterView, View.OnClickListener, FilterAdapter.FilterListener {
    public int mode = 0; // 0 default 1 sort 2 filter
    public Switch filterSwitch;
    public TextView submitButton;
    public TextView resetButton;
    public ImageView dismissButton;
    public TextView filterTitle;
    public RecyclerView recyclerView;
    public FilterAdapter adapter;
    /**
     * Receives every result; it must be set through setListener before buttons or list items are
     * used, since onClick and onSortChanged call it directly.
     */
    public SortFilterListener listener;
    public FilterPresenter presenter;
    public View divider;
    public View rootView;

    public SortFilterDialog() {

    }

    /**
     * Returns the adapter of the given dialog.
     */
    public static FilterAdapter getAdapter(SortFilterDialog sortFilterDialog) {
        return sortFilterDialog.adapter;
    }

    public static SortFilterDialog newInstance(Bundle bundle, int filterMode) {

        SortFilterDialog sortFilterDialog = new SortFilterDialog();
        sortFilterDialog.setArguments(bundle);
        // filterMode is static, so this call sets it for every instance of the dialog, not just
        // the one returned.
        SortFilterDialog.filterMode = filterMode;

        return sortFilterDialog;
    }

    /**
     * A nonzero value makes initViews start with the filter switch checked.
     */
    public static int filterMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so it sits in onCreate ahead of
        // onCreateView.
        setStyle(BottomSheetDialogFragment.STYLE_NO_FRAME, StyleIds.BottomSheetDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                              ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(
                LayoutRes.content_list_dialog_filter, container, false);

        // Failures while wiring views are only logged; the inflated view is returned either way,
        // possibly only partly set up.
        try {
            initViews();
        } catch (Exception e) {
            Utilities.Log(e);
        }

        return rootView;
    }

    public final void initViews() throws Exception {
        filterSwitch = rootView.findViewById(IdRes.switch1);
        submitButton = rootView.findViewById(IdRes.tvSubmit);
        filterTitle = rootView.findViewById(IdRes.tvFilter);
        resetButton = rootView.findViewById(IdRes.tvReset);
        recyclerView = rootView.findViewById(IdRes.rvFilter);
        rootView.findViewById(IdRes.divider);
        divider = rootView.findViewById(IdRes.divider2);
        dismissButton = rootView.findViewById(IdRes.ivDismiss);
        // The presenter receives this dialog as its view and the bundle given to newInstance.
        presenter = new SortFilterPresenter(this, getArguments());
        // load() must run before adapter is used. adapter is assigned only in showSortList or
        // showFilterList, so if neither has run, setFilterListener below throws and is logged.
        presenter.load();
        // The three buttons share this dialog as their click handler, and onClick tells them apart
        // by identity.
        dismissButton.setOnClickListener(new SafeClickListener(this));
        resetButton.setOnClickListener(new SafeClickListener(this));
        submitButton.setOnClickListener(new SafeClickListener(this));
        adapter.setFilterListener(this);
        if (filterMode != 0) {
            filterSwitch.setChecked(true);
        }
        filterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // A toggle reports the current selection again as the filter, so the
                // listener can re-apply it under the new switch state.
                onSortChanged(null, getAdapter(SortFilterDialog.this) != null ? getAdapter(SortFilterDialog.this).getSelectedSort() : null);
            }
        });
    }

    @Override
    public void showSortList(ArrayList<Sort> sortList) throws Exception {
        adapter = new FilterAdapter(sortList, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        filterTitle.setText(getString(StringIds.sort));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
        // Sort mode has no use for the filter switch or its divider, so both are hidden;
        // showFilterList leaves them as laid out.
        filterSwitch.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        mode = 1;
    }

    @Override
    public void showFilterList(ArrayList<Sort> filterList) throws Exception {

        adapter = new FilterAdapter(filterList, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        filterTitle.setText(getString(StringIds.filter));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
        mode = 2;
    }

    public void setListener(SortFilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void applyDialogStyle() throws Exception {
        // Applies the button style to the submit button
        ButtonStyler.applyButtonStyle(submitButton, ButtonStyler.getButtonColor(getContext()), ButtonStyler.getButtonTextColor(getContext()));
    }

    @Override
    public void onClick(View view) {
        if (view == submitButton) {
            // Submit hands the adapter's current selection to the listener and does not dismiss
            // the dialog itself.
            listener.onSubmit(null, adapter != null ? adapter.getSelectedSort() : null);
        } else if (view == resetButton) {
            // Reset closes the dialog first, then reports a cleared sort and filter with the
            // switch off and the current mode, 1 for sort or 2 for filter.
            dismiss();
            listener.onSortFilterChanged(null, null, false, mode);

        } else if (view == dismissButton) {
            dismiss();
        }

    }

    @Override
    public void onSortChanged(Sort sort, Sort filter) {
        // Forwards the pick with the switch state as the boolean and mode 0, unlike the reset
        // path, which passes the current mode.
        if (filterSwitch.isChecked())
            listener.onSortFilterChanged(sort, filter, true, 0);
        else
            listener.onSortFilterChanged(sort, filter, false, 0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener may still be unset when the dialog closes, hence the check.
        if (listener != null) {
            listener.onDialogDismissed();
        }
    }

    @Override
    public void onClose() throws Exception {
        // Lets the presenter close the dialog.
        dismiss();
    }

    @Override
    public void onErrorCode(int resId) throws Exception {

    }

    @Override
    public void onCountChanged(int resId) throws Exception {

    }

    @Override
    public void setFilterVisibility(int visibility) throws Exception {
        // Only the title is toggled; the list and the switch keep their visibility.
        filterTitle.setVisibility(visibility);
    }

    @Override
    public void onStateChanged(int resId) throws Exception {

    }
}
