/*
 * Pushes an exposure compensation value, taken from a progress number, to the open camera device,
 * then mirrors it on the exposure bar and resets the nearby controls. run reads the device through
 * activity.cameraController and calls the setter under the device's monitor only while
 * device.isOpened is true. If the setter throws a RuntimeException, it shows a toast. A progress
 * of 0 is handled on its own: it sends exposureIndex + 6 and moves the bar to 6. The flash button,
 * exposure bar, exposure controls and zoom views are updated last.
 */
package app.camera.listeners;

import android.view.View;
import android.widget.Toast;

import app.camera.device.CameraDevice;
import app.util.BroadcastHelper;
import app.ui.toast.ToastUtils;
import com.camera.function.main.ui.CoolCameraMainActivity;

import cool.ios.camera.R;

public class ExposureCompensationTask implements Runnable
{
    private final CoolCameraMainActivity activity;
    private final int progress;
	
    public ExposureCompensationTask(CoolCameraMainActivity activity, int progress)
    {
        this.activity = activity;
        this.progress = progress;
    }
    @Override
    public void run()
    {
    	// A missing controller or device returns at once, so none of the view changes at the end
    	// are made either.
    	if ( activity.cameraController == null )
    		return;
    	
    	CameraDevice device = activity.cameraController.device;
    	
    	if ( device == null )
    		return;

    	CameraDevice.CameraParams params = device.getParams();
    	
    	// With null params no exposure is sent and the bar keeps its position, yet the flash and
    	// visibility changes below still run.
    	if ( params != null )
    	{
    	// Example: progress 0 sends exposureIndex + 6 and sets the bar to 6, while progress 4
    	// sends exposureIndex + 4 and sets the bar to 4.
    	if ( progress == 0 )
    	{
			// The open check sits inside the lock, so the check and the setter call happen under
			// the same monitor that other code synchronizing on this device uses.
			synchronized( device )
			{
				if( device.isOpened )
				{
					try
					{
						device.setExposureCompensation(params.exposureIndex + 6);
					}
					catch( RuntimeException e )
					{
						// A failure while showing the toast is swallowed, so run does not throw
						// out of this handler.
						try
						{
							ToastUtils.makeText(activity, activity.getResources().getString
									(R.string.failed_to_adjust_exposure_compensation), 
			                		Toast.LENGTH_SHORT).show();
						}
						catch( Exception ex )
						{
						}
					}
				}
			}
		    // The bar moves to 6 even when the device was closed or the setter failed.
		    activity.exposureBar.setProgress(6);
    	}
		else
		{
			synchronized( device )
			{
				if( device.isOpened )
				{
					try
					{
	                    device.setExposureCompensation(params.exposureIndex + progress);
					}
					catch( RuntimeException e )
					{
						try
						{
							ToastUtils.makeText(activity, activity.getResources().getString
									(R.string.failed_to_adjust_exposure_compensation), 
			                		Toast.LENGTH_SHORT).show();
						}
						catch( Exception ex )
						{
						}
					}
				}
			}
			activity.exposureBar.setProgress( progress );
		}
    	}
	    activity.flashButton.setSelected(true);
	    activity.flashButton.setImageResource(R.drawable.ic_led_on);
	    BroadcastHelper.tintImage(activity, R.color.os13_accent_color, activity.flashButton);
	    activity.exposureBar.setVisibility(View.VISIBLE);
        activity.exposureControls.setVisibility(View.INVISIBLE);
        activity.zoomControl.setVisibility(View.VISIBLE);
        activity.zoomLabel.setVisibility(View.VISIBLE);
    }
}
