package app.dialogs;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenlanor.sports.dialog.CompanyFilterBottomSheet;

/**
 * Spans of the company grid (four columns): the two section headers (view types 1 and 3 of the
 * company adapter) take the whole row, each company one column.
 */
public final class CompanySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final CompanyFilterBottomSheet sheet;

    public CompanySpanSizeLookup(CompanyFilterBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final int getSpanSize(int position) {
        int type = sheet.companyAdapter.getItemViewType(position);
        return type == 1 || type == 3 ? 4 : 1;
    }
}
