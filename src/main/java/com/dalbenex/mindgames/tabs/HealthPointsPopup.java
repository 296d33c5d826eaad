/*
 * Shows a full-width dialog with no title, built from the health_points_popup layout. The dialog
 * is built once and then reused by every later call to show. The shop button is made visible only
 * when the constructor flag is set; otherwise it keeps whatever visibility the layout gives it.
 */
package com.dalbenex.mindgames.tabs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.util.TypefaceCache;

public class HealthPointsPopup {

    private Context context;

    private boolean showShopButton;

    private Dialog dialog;

    public HealthPointsPopup(Context context, boolean showShopButton){
        this.context = context;
        this.showShopButton = showShopButton;
    }

    /**
     * The dialog is built only while the field is null, and it is shown as part of that build. So
     * the first show() finds it already showing and does not show it a second time. Later calls
     * get the cached instance back unchanged.
     */
    private Dialog createDialog(){
        if (dialog == null){

            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.health_points_popup);

            Button hpShopButton = (Button)dialog.findViewById(R.id.healthPointShopButton);
            if (showShopButton){
                hpShopButton.setVisibility(View.VISIBLE);
            }

            TextView popupTitle = (TextView) dialog.findViewById(R.id.healthPointPopupTitle);
            TextView popupDesc = (TextView) dialog.findViewById(R.id.healthPointPopupDesc);

            popupTitle.setTypeface(TypefaceCache.getInstance().getRobotoMedium());
            popupDesc.setTypeface(TypefaceCache.getInstance().getRobotoLight());

            // Copying the window's current attributes keeps its other settings while the width is
            // set to fill the screen and the height follows the content. The transparent
            // background replaces the default dialog window background.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(lp);

            dialog.show();
        }
        return dialog;
    }

    public void show(){
        dialog = createDialog();
        // Repeated calls while the dialog is visible do nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


}
