/*
 * onPicked is left empty, so a tap only moves the selected flag stored in the Sort list.
 */
package ye;

import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;

/**
 * A list whose pick is only kept; the dialog reads it through getSelectedSort.
 */
public class SingleChoiceAdapter extends ChoiceAdapter {

    public SingleChoiceAdapter(ArrayList<Sort> items) {
        super(items);
    }

    @Override
    public void onPicked(int position) {
    }
}
