/*
 * Shares the shown video to WhatsApp: it logs the share event with the value whatsapp, then passes
 * the activity and the com.whatsapp package to shareVia.
 */
package app.camera.listeners;

import android.view.View;

import com.camera.function.main.ui.CoolCameraShowVideoActivity;
import com.umeng.analytics.MobclickAgent;

public class WhatsAppShareClickListener implements View.OnClickListener
{
    private final CoolCameraShowVideoActivity activity;
	
    public WhatsAppShareClickListener(CoolCameraShowVideoActivity activity)
    {
        this.activity = activity;
    }
@Override
    public void onClick(View v)
    {
        MobclickAgent.onEvent(activity, "savepage_click_share_para", "whatsapp");
		CoolCameraShowVideoActivity.shareVia(activity, "com.whatsapp");
					
    }
}
