/*
 * Shows a non-cancelable message dialog with one follow-up button, and also holds helper methods
 * that send ratings to the server. The constructor takes the text and a key naming one feature.
 * Pressing the button sets that feature's flag to true in UserAuth and then closes the dialog.
 * Each of the five rating methods follows one pattern: show a progress dialog, send the request
 * through a new ApiConfig, and in the callback hide the progress. Then, on success, it passes the
 * result on through callBack; on failure, it shows an error alert.
 */
package com.ralsavan.umrahapp.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.ServicesMsg;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPointDetailsModel;
import com.ralsavan.umrahapp.R;

import java.util.Objects;

public class ServicesMsgDialog extends Dialog {
    /**
     * Receives the returned data from a successful rating request, just before the dialog closes.
     */
    DCallBack callBack;
    Activity activity;
    ServicesMsg servicesMsg;
    String message;
    /**
     * A feature name matching one case in the button's switch; it selects which UserAuth flag is
     * set.
     */
    String key;
    private TextView mMsgTv;
    private AppCompatButton mFollowUpBtn;

    public ServicesMsgDialog(Activity activity, String message,String key) {
        super(activity);
        this.activity = activity;
        this.message = message;
        this.key = key;
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_service_msg);
        // Pressing back or tapping outside does not dismiss the dialog; only the follow-up button
        // closes it.
        setCancelable(false);
        //Initializing views.
        servicesMsg = UserAuth.getInstance().getServicesMsg();
        mMsgTv = findViewById(R.id.msgTv);
        mMsgTv.setText(this.message);
        mFollowUpBtn = findViewById(R.id.followUpBtn);

        mFollowUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key must not be null, since a switch on a null String throws
                // NullPointerException. Each case writes true to the matching flag; for example,
                // "tracks" calls settracks(true), so gettracks() returns true afterwards. A key
                // that matches no case sets nothing, but the dialog still closes.
                switch (key) {
                    case "assembly_points":
                        UserAuth.getInstance().setassembly_points(true);
                        break;
                    case "supplications":
                        UserAuth.getInstance().setSupplication(true);
                        break;
                    case "entrances":
                        UserAuth.getInstance().setentrances(true);
                        break;
                    case "tracks":
                        UserAuth.getInstance().settracks(true);
                        break;
                    case "contact_with_sheikh":
                        UserAuth.getInstance().setcontact_with_sheikh(true);
                        break;
                    case "chapels":
                        UserAuth.getInstance().setchapels(true);
                        break;
                    case "services":
                        UserAuth.getInstance().setservices(true);
                        break;
                    case "visit":
                        UserAuth.getInstance().setvisit(true);
                        break;
                    case "azkar_al_umrah":
                        UserAuth.getInstance().setazkar_al_umrah(true);
                        break;
                }
                cancel();
            }
        });

        // Shows the dialog from the constructor, guarded so that an already visible dialog is not
        // shown again.
        if (!isShowing()) show();

    }
    /**
     * Sends a rating and note for an assembly point. The progress dialog opened here is closed
     * first thing in the callback on both outcomes.
     */
    void addRateAssemblyPoint(int pointId, String rate, String note){
        GlobalData.progressDialogKH(activity, true);

        ApiConfig apiConfig =new ApiConfig(activity, false, new DCallBack() {
            @Override
            public void Result(Object object, String type,boolean isDone) {
                GlobalData.progressDialogKH(activity, false);

                // On success the object must be an AssemblyPointDetailsModel; its message is shown
                // as a toast, its data goes to callBack, and the dialog closes. On failure the
                // object is the error text, which is shown in an alert while the dialog stays
                // open.
                if (isDone) {
                    AssemblyPointDetailsModel model = (AssemblyPointDetailsModel) object;
                    GlobalData.Toast(activity, model.getMessage());
                    callBack.Result(model.getData(),  "",true);
                    cancel();
                } else {
                    String msg = (String) object;
                    GlobalData.alertError(activity, "", msg);
                }
            }
        });
        // The request starts only after the callback is in place; the reply arrives later through
        // Result.
        apiConfig.addRateAssemblyPointApi(pointId,rate,note);
    }
    /**
     * Same flow as addRateAssemblyPoint but for an entrance; it also reads the reply as an
     * AssemblyPointDetailsModel.
     */
    void addRateEntrance(int entranceId, String rate, String note){
        GlobalData.progressDialogKH(activity, true);

        ApiConfig apiConfig =new ApiConfig(activity, false, new DCallBack() {
            @Override
            public void Result(Object object, String type,boolean isDone) {
                GlobalData.progressDialogKH(activity, false);

                if (isDone) {
                    AssemblyPointDetailsModel model = (AssemblyPointDetailsModel) object;
                    GlobalData.Toast(activity, model.getMessage());
                    callBack.Result(model.getData(),  "",true);
                    cancel();
                } else {
                    String msg = (String) object;
                    GlobalData.alertError(activity, "", msg);
                }
            }
        });
        apiConfig.addRateEntranceApi(entranceId,rate,note);
    }
    /**
     * Same flow for a track, with the same reply type and error handling.
     */
    void addRateTrack(int trackId, String rate, String note){
        GlobalData.progressDialogKH(activity, true);

        ApiConfig apiConfig =new ApiConfig(activity, false, new DCallBack() {
            @Override
            public void Result(Object object, String type,boolean isDone) {
                GlobalData.progressDialogKH(activity, false);

                if (isDone) {
                    AssemblyPointDetailsModel model = (AssemblyPointDetailsModel) object;
                    GlobalData.Toast(activity, model.getMessage());
                    callBack.Result(model.getData(),  "",true);
                    cancel();
                } else {
                    String msg = (String) object;
                    GlobalData.alertError(activity, "", msg);
                }
            }
        });
        apiConfig.addRateTrackApi(trackId,rate,note);
    }
    /**
     * Same flow for a service, with the same reply type and error handling.
     */
    void addRateService(int serviceId, String rate, String note){
        GlobalData.progressDialogKH(activity, true);

        ApiConfig apiConfig =new ApiConfig(activity, false, new DCallBack() {
            @Override
            public void Result(Object object, String type,boolean isDone) {
                GlobalData.progressDialogKH(activity, false);

                if (isDone) {
                    AssemblyPointDetailsModel model = (AssemblyPointDetailsModel) object;
                    GlobalData.Toast(activity, model.getMessage());
                    callBack.Result(model.getData(),  "",true);
                    cancel();
                } else {
                    String msg = (String) object;
                    GlobalData.alertError(activity, "", msg);
                }
            }
        });
        apiConfig.addRateServiceApi(serviceId,rate,note);

    }
    /**
     * Same flow for a chapel, with the same reply type and error handling.
     */
    void addRateChapel(int chapelId, String rate, String note){
        GlobalData.progressDialogKH(activity, true);

        ApiConfig apiConfig =new ApiConfig(activity, false, new DCallBack() {
            @Override
            public void Result(Object object, String type,boolean isDone) {
                GlobalData.progressDialogKH(activity, false);

                if (isDone) {
                    AssemblyPointDetailsModel model = (AssemblyPointDetailsModel) object;
                    GlobalData.Toast(activity, model.getMessage());
                    callBack.Result(model.getData(),  "",true);
                    cancel();
                } else {
                    String msg = (String) object;
                    GlobalData.alertError(activity, "", msg);
                }
            }
        });
        apiConfig.addRateChapelApi(chapelId,rate,note);

    }
}
