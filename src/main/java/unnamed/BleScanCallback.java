/*
 * Connects the platform scanner to BlePeerManager: every result, single or batched, becomes its
 * own posted task, and a failure resets the manager's scan fields and reports the code.
 */
package unnamed;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import java.util.List;

/** Hands scan results to BlePeerManager.onScanResult on the manager's handler thread. */
public final class BleScanCallback extends ScanCallback {
    public final BlePeerManager manager;

    public BleScanCallback(BlePeerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        manager.handler.post(() -> BlePeerManager.onScanResult(manager, result));
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        // Each batched result is posted separately; the callback type is not read.
        for (ScanResult result : results) onScanResult(0, result);
    }

    @Override
    public void onScanFailed(int errorCode) {
        // A newer scan's callback is left in place; scanning is cleared either way.
        if (manager.scanCallback == this) manager.scanCallback = null;
        manager.scanning = false;
        manager.reportError("Bluetooth LE scan failed (" + errorCode + ").");
    }
}
