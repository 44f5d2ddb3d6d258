// Stand-in for the ZBar scanner library (cn.bertsir.zbar.Qr.ScanResult): the scanned text.
package cn.bertsir.zbar.Qr;

public class ScanResult {
    private final String content;

    public ScanResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
