/*
 * Caches the five views of one scan list row, so that each row looks them up by id only once. The
 * getters hand out those stored views for filling in.
 */
package scanlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvelio.iShop.R;

/**
 * The views of one mutilscan_listview_item row.
 */
public class ListItemHolder {
    private final TextView barcodeView;
    private final TextView titleView;
    private final TextView infoView;
    private final ImageView hourglassView;
    private final ImageView imageView;

    public ListItemHolder(View view) {
        // findViewById returns null when the row lacks the id, and that null is kept and returned
        // by the getter.
        barcodeView = view.findViewById(R.id.item_barcode);
        titleView = view.findViewById(R.id.item_title);
        infoView = view.findViewById(R.id.item_info);
        hourglassView = view.findViewById(R.id.item_hourglass);
        imageView = view.findViewById(R.id.item_image);
    }

    public TextView getBarcodeView() {
        return barcodeView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getInfoView() {
        return infoView;
    }

    public ImageView getHourglassView() {
        return hourglassView;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
