/*
 * Holds the code of one scanned item; it is set once, in the constructor.
 */
package scanlist;

/**
 * One scanned code in CaptureActivity's list.
 */
public class ScanItem {
    private final String barcode;

    public ScanItem(String barcode) {
        this.barcode = barcode;
    }

    public String getBarcode() {
        return barcode;
    }
}
