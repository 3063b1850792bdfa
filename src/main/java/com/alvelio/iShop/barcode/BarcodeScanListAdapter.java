/*
 * Binds scanned-barcode rows in a list, showing a spinning hourglass until product details are
 * known, then either a product name or a price and stock message, plus an image. getView resets
 * each row, tags five child views with the barcode plus a suffix, and asks the loader for that
 * barcode's details. A non-null result returned at once is drawn immediately. Otherwise the row
 * keeps its waiting look, and the callback later finds the row's views through the list by those
 * tags and fills them. A non-empty parent code in the details is handed to the listener under a
 * class-wide lock.
 */
package com.alvelio.iShop.barcode;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvelio.iShop.R;
import com.alvelio.iShop.entity.BarcodeInfoEntity;

import scanlist.ListItemHolder;
import scanlist.ScanItem;

import java.util.List;

/**
 * Raw ArrayAdapter over ScanItem elements, so getItem results are cast back to ScanItem.
 */
public class BarcodeScanListAdapter extends ArrayAdapter {

    /**
     * Suffixes appended to a barcode to form each child view's tag, so the callback can find a
     * row's views with findViewWithTag; for barcode 4901234567894 the image view's tag is
     * 4901234567894IMAGE.
     */
    public final String barcodeTag = "BARCODE";
    public final String titleTag = "TITLE";
    public final String infoTag = "INFO";
    public final String hourglassTag = "HOURGLASS";
    public final String imageTag = "IMAGE";
    /**
     * Created once per adapter and exposed by getLoader, so every row's lookup goes through the
     * same loader.
     */
    private BarcodeInfoLoader loader;
    /**
     * The list searched by tag in the callback; if it is not the list this adapter feeds, every
     * search returns null and nothing is updated.
     */
    private ListView listView;

    /**
     * Receives the parent code found in loaded details; it is invoked from the callback while the
     * static lock is held.
     */
    public interface BarcodeSelectListener {
        public void onJanSelected(String jans);
    }
    private BarcodeSelectListener listener;

    public BarcodeScanListAdapter(Activity context, List<ScanItem> items, ListView listView,
                                  BarcodeSelectListener listener) {
        super(context, 0, items);
        this.listView = listView;
        this.loader = new BarcodeInfoLoader(context);
        this.listener = listener;
    }

    public BarcodeInfoLoader getLoader() {
        return loader;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Activity context = (Activity) getContext();

        // Rows are inflated once and then reused; the ListItemHolder kept as the view's tag saves
        // looking up the children again.
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.mutilscan_listview_item, null);
            view.setTag(new ListItemHolder(view));
        }

        ListItemHolder holder = (ListItemHolder) view.getTag();
        ScanItem item = (ScanItem) this.getItem(position);
        // バーコード表示を作成
        final String barcode = item.getBarcode();
        TextView barcodeTv = holder.getBarcodeView();
        // A barcode containing FATHER shows no text, but it is still tagged and looked up like any
        // other barcode.
        if(barcode.indexOf("FATHER")!=-1){
            barcodeTv.setText("");
        }else{
            barcodeTv.setText(barcode);
        }
        // Every field is reset and retagged on each bind, because a recycled view may still carry
        // the previous barcode's content and tags.
        barcodeTv.setTag(barcode + barcodeTag);
        TextView titleTextView = holder.getTitleView();
        titleTextView.setText("");
        titleTextView.setTag(barcode + titleTag);
        TextView infoTextView = holder.getInfoView();
        infoTextView.setText("");
        infoTextView.setTag(barcode + infoTag);
        ImageView hourglass = holder.getHourglassView();
        hourglass.setImageResource(R.drawable.mutil_scan_wait);
        // The hourglass starts spinning on every bind; both result paths stop it once details are
        // known.
        Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.hourglass);
        hourglass.startAnimation(animation);
        hourglass.setTag(barcode + hourglassTag);
        ImageView imgView = holder.getImageView();
        imgView.setTag(barcode + imageTag);

        // The row's own barcode is the key. A null return means details are not available yet, and
        // the callback is relied on to fill the row.
        BarcodeInfoEntity lookupResult = this.loader.lookupBarcodeInfo(item.getBarcode(),
                  new BarcodeInfoLoader.BarcodeInfoCallback() {
                      // Views are resolved by tag rather than captured. If the row has been
                      // rebound to another barcode, the tag no longer matches, the search returns
                      // null, and the new row is left alone.
                      @Override
                      public void onBarcodeInfoLoaded(Drawable returnedDrawable, BarcodeInfoEntity barcodeInfo, String currentTag) {

                          // バーコードイメージが取得できたは表示
                          ImageView imageView = (ImageView) listView.findViewWithTag(barcodeInfo.getjan() + imageTag);
                          if (imageView != null) {
                              if(barcodeInfo.getImage() != null) {
                                  imageView.setImageDrawable(barcodeInfo.getImage());
                                  imageView.setBackgroundResource(R.drawable.frame_border);
                              }
                          }
                          // バーコードが取得できる場合表示
                          TextView currentBarcodeTextView = (TextView) listView.findViewWithTag(barcodeInfo.getjan() + barcodeTag);
                          if (currentBarcodeTextView != null) {
                              // An empty product name hides the barcode line and shows price and
                              // stock below instead; a null name is not equal to the empty string
                              // and takes the name branch.
                              if ("".equals(barcodeInfo.getprdNm())) {
                                  currentBarcodeTextView.setVisibility(View.GONE);
                              } else {
                                  currentBarcodeTextView.setText(barcodeInfo.getprdNm());
                              }
                          }
                          // バーコードイメージが進捗中表示
                          ImageView hourglass = (ImageView) listView.findViewWithTag(barcodeInfo.getjan() + hourglassTag);
                          if (hourglass != null) {
                              hourglass.clearAnimation();
                              hourglass.setVisibility(View.GONE);
                          }

                          // 商品名が空の場合、価格と在庫メッセージを表示
                          if ("".equals(barcodeInfo.getprdNm())) {
                              // 「価格」表示
                              TextView currentTitleTextView = (TextView) listView.findViewWithTag(barcodeInfo.getjan() + titleTag);
                              if (currentTitleTextView != null) {
                                  currentTitleTextView.setText(barcodeInfo.getSlsPrice());
                                  currentTitleTextView.setVisibility(View.VISIBLE);
                              }
                              // 「在庫メッセージ」表示
                              TextView currentInfoTextView = (TextView) listView.findViewWithTag(barcodeInfo.getjan() + infoTag);
                              if (currentInfoTextView != null) {
                                  currentInfoTextView.setText(barcodeInfo.getStkMsg());
                                  currentInfoTextView.setVisibility(View.VISIBLE);
                              }
                          }

                          // Any parent value other than the empty string is forwarded. Because the
                          // lock is static, calls from every adapter instance run one at a time.
                          if (!"".equals(barcodeInfo.getFatherJans())) {// fatherjanコードは存在の場合、
                              synchronized (lock){
                                  BarcodeScanListAdapter.this.listener.onJanSelected(barcodeInfo.getFatherJans());
                              }
                          }
                      }
                  }
        );

        // Waiting state: only the barcode and the hourglass are visible, with the placeholder
        // image until the callback supplies one.
        if (lookupResult == null) {
            titleTextView.setVisibility(View.GONE);
            infoTextView.setVisibility(View.GONE);
            barcodeTv.setVisibility(View.VISIBLE);
            hourglass.setVisibility(View.VISIBLE);
            imgView.setImageResource(R.drawable.bg_scan_barcode);
        } else {
            // Details are already known, so the hourglass is stopped and the same name-or-price
            // layout as the callback is chosen.
            hourglass.clearAnimation();
            hourglass.setVisibility(View.GONE);
            if ("".equals(lookupResult.getprdNm())) {
                barcodeTv.setVisibility(View.GONE);
                titleTextView.setVisibility(View.VISIBLE);
                infoTextView.setVisibility(View.VISIBLE);
                titleTextView.setText(lookupResult.getSlsPrice());
                infoTextView.setText(lookupResult.getStkMsg());
            } else {
                barcodeTv.setText(lookupResult.getprdNm());
                barcodeTv.setVisibility(View.VISIBLE);
                titleTextView.setVisibility(View.GONE);
                infoTextView.setVisibility(View.GONE);
            }
            // The image is reset to the placeholder when none is present, so a recycled row does
            // not keep another item's picture.
            if (lookupResult.getImage() != null) {
                imgView.setImageDrawable(lookupResult.getImage());
            } else {
                imgView.setImageResource(R.drawable.bg_scan_barcode);
            }
        }

        return view;
    }

    /**
     * Static, so it is shared by all adapter instances; it guards only the listener call.
     */
    private static final Object lock = new Object();

}
