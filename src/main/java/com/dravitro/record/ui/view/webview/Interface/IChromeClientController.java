/*
 * Callback a chrome client uses to ask its host to open an image chooser with a request code.
 */
package com.dravitro.record.ui.view.webview.Interface;

public interface IChromeClientController {

    void openImageChooserActivity(int  requestCode);
}
