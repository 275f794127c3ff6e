/*
 * Builds a star-rating dialog for one place and sends the rating to one of five rating endpoints,
 * chosen by the integer type the caller passes in. The constructor binds the views, wires the
 * listeners and shows the dialog, so creating it is enough to display it. A rating of 3 or below
 * requires a written comment before anything is sent. Each addRate method shows a progress
 * indicator and calls its matching ApiConfig method. On success it hands the response data to the
 * caller's DCallBack and closes the dialog; on failure it shows the error and leaves the dialog
 * open so the user can try again.
 */
package com.ralsavan.umrahapp.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPoint;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPointDetailsModel;
import com.ralsavan.umrahapp.R;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.Objects;

public class ServicesRatingDialog extends Dialog {


    Activity activity;
    DCallBack dCallBack;
    private TextView mTitleTv;
    private ScaleRatingBar mRate;
    private EditText mCommentEr;
    private LinearLayout mNoRequiredLy;
    private AppCompatButton mRateBtn,mCancelBtn;

    /**
     * Picks the endpoint in the rate button's switch: 1 assembly point, 2 entrance, 3 track, 4
     * service, 5 chapel. Any other value matches no case, so pressing rate sends nothing.
     */
    int type;
    AssemblyPoint assemblyPoint;
    /**
     * Set only at submit time and only when the rating is 3 or below, so it is null until such a
     * submit has happened. After that it keeps the last text read, even if a later submit uses a
     * higher rating.
     */
    String comment;
    public ServicesRatingDialog(Activity activity, AssemblyPoint assemblyPoint, int type, DCallBack dCallBack) {
        super(activity);
        this.activity = activity;
        this.type = type;
        this.dCallBack = dCallBack;
        this.assemblyPoint = assemblyPoint;
        // Makes the window background transparent so that only the layout's own background shows.
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The layout must be set before the findViewById calls below, which look up views inside
        // it.
        setContentView(R.layout.dialog_service_rating);
        setCancelable(true);
        mTitleTv =  findViewById(R.id.titleTv);
        mRate =  findViewById(R.id.rate);
        mCommentEr =  findViewById(R.id.commentEr);
        mNoRequiredLy =  findViewById(R.id.noRequiredLy);
        mRateBtn =  findViewById(R.id.rateBtn);
        mCancelBtn =  findViewById(R.id.cancelBtn);


        mTitleTv.setText(assemblyPoint.getName());

        mRate.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating) {
                // Shows the comment box for any rating from 0 to 3 and hides it above 3, matching
                // the submit rule that only low ratings need a comment.
                if (rating <= 3) {
                    mCommentEr.setVisibility(View.VISIBLE);
                } else {
                    mCommentEr.setVisibility(View.GONE);
                }
            }
        });

        mRateBtn.setOnClickListener(view -> {

            // A rating of 0 means no star was chosen, so the user gets a toast asking them to pick
            // a rating instead.
            if (mRate.getRating() != 0) {
                if (mRate.getRating() <= 3) {
                    comment = mCommentEr.getText().toString();
                    if (comment.isEmpty()) {
                        GlobalData.Toast(activity, activity.getString(R.string.enter_notes));
                        return;
                    }
                }
                switch (type) {
                    case 1:
                        // The float rating is sent as text through string concatenation. For
                        // example, 4.0f becomes "4.0".
                        addRateAssemblyPoint(assemblyPoint.getId(), mRate.getRating() + "",comment );
                        break;
                    case 2:
                        addRateEntrance(assemblyPoint.getId(), mRate.getRating() + "",comment );
                        break;
                    case 3:
                        addRateTrack(assemblyPoint.getId(), mRate.getRating() + "",comment );

                        break;
                    case 4:
                        addRateService(assemblyPoint.getId(), mRate.getRating() + "",comment );

                        break;
                    case 5:
                        addRateChapel(assemblyPoint.getId(), mRate.getRating() + "" ,comment );
                        break;
                }

            } else {
                GlobalData.Toast(activity, activity.getString(R.string.select_rate));

            }
        });
        mCancelBtn.setOnClickListener(view -> cancel());
        // The dialog shows itself as soon as it is constructed.
        show();
    }

    /**
     * The request runs asynchronously. The progress indicator stays up until the callback hides
     * it, whichever way the call ends.
     */
    void addRateAssemblyPoint(int id, String rate, String comment) {
        GlobalData.progressDialogKH(activity, true);
        new ApiConfig(activity, false, new DCallBack() {
            @Override
            public void Result(Object object, String type, boolean status) {
                GlobalData.progressDialogKH(activity, false);
                if (status) {
                    AssemblyPointDetailsModel model = (AssemblyPointDetailsModel) object;
                    GlobalData.Toast(activity, model.getMessage());
                    // Passes the response's data, an empty type and true to the caller before
                    // closing the dialog. The caller can then refresh the item with the rating
                    // included.
                    dCallBack.Result(model.getData(), "", true);
                    ServicesRatingDialog.this.cancel();
                } else {
                    // On failure the callback object is cast to a String and shown as the error
                    // message.
                    String err = (String) object;
                    GlobalData.alertError(activity, "", err);
                }
            }
        }).addRateAssemblyPointApi(id, rate, comment);
    }

    /**
     * Same flow as addRateAssemblyPoint, but sends to the entrance rating endpoint.
     */
    void addRateEntrance(int id, String rate, String comment) {
        GlobalData.progressDialogKH(activity, true);
        new ApiConfig(activity, false, new DCallBack() {
            @Override
            public void Result(Object object, String type, boolean status) {
                GlobalData.progressDialogKH(activity, false);
                if (status) {
                    AssemblyPointDetailsModel model = (AssemblyPointDetailsModel) object;
                    GlobalData.Toast(activity, model.getMessage());
                    dCallBack.Result(model.getData(), "", true);
                    ServicesRatingDialog.this.cancel();
                } else {
                    String err = (String) object;
                    GlobalData.alertError(activity, "", err);
                }
            }
        }).addRateEntranceApi(id, rate, comment);
    }

    /**
     * Same flow as addRateAssemblyPoint, but sends to the track rating endpoint.
     */
    void addRateTrack(int id, String rate, String comment) {
        GlobalData.progressDialogKH(activity, true);
        new ApiConfig(activity, false, new DCallBack() {
            @Override
            public void Result(Object object, String type, boolean status) {
                GlobalData.progressDialogKH(activity, false);
                if (status) {
                    AssemblyPointDetailsModel model = (AssemblyPointDetailsModel) object;
                    GlobalData.Toast(activity, model.getMessage());
                    dCallBack.Result(model.getData(), "", true);
                    ServicesRatingDialog.this.cancel();
                } else {
                    String err = (String) object;
                    GlobalData.alertError(activity, "", err);
                }
            }
        }).addRateTrackApi(id, rate, comment);
    }

    /**
     * Same flow as addRateAssemblyPoint, but sends to the service rating endpoint.
     */
    void addRateService(int id, String rate, String comment) {
        GlobalData.progressDialogKH(activity, true);
        new ApiConfig(activity, false, new DCallBack() {
            @Override
            public void Result(Object object, String type, boolean status) {
                GlobalData.progressDialogKH(activity, false);
                if (status) {
                    AssemblyPointDetailsModel model = (AssemblyPointDetailsModel) object;
                    GlobalData.Toast(activity, model.getMessage());
                    dCallBack.Result(model.getData(), "", true);
                    ServicesRatingDialog.this.cancel();
                } else {
                    String err = (String) object;
                    GlobalData.alertError(activity, "", err);
                }
            }
        }).addRateServiceApi(id, rate, comment);
    }

    /**
     * Same flow as addRateAssemblyPoint, but sends to the chapel rating endpoint.
     */
    void addRateChapel(int id, String rate, String comment) {
        GlobalData.progressDialogKH(activity, true);
        new ApiConfig(activity, false, new DCallBack() {
            @Override
            public void Result(Object object, String type, boolean status) {
                GlobalData.progressDialogKH(activity, false);
                if (status) {
                    AssemblyPointDetailsModel model = (AssemblyPointDetailsModel) object;
                    GlobalData.Toast(activity, model.getMessage());
                    dCallBack.Result(model.getData(), "", true);
                    ServicesRatingDialog.this.cancel();
                } else {
                    String err = (String) object;
                    GlobalData.alertError(activity, "", err);
                }
            }
        }).addRateChapelApi(id, rate, comment);
    }
}
