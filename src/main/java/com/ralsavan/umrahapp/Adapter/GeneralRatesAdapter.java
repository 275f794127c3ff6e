/*
 * Shows a paged list of general rate items in a RecyclerView, lets the user rate each one, and
 * loads more pages as the list nears its end. The constructor adds a scroll listener that checks
 * whether the current page model has a next page URL. If it does, and the last visible row is
 * within visibleThreshold of the end, the listener calls the load-more listener. That listener
 * appends a null entry as a loading row and then fetches page nextPage. LoadData then removes that
 * entry, appends the new items and clears isLoading, so the next scroll can start another load.
 */
package com.ralsavan.umrahapp.Adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.OnLoadMoreListener;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.GeneralRates.AddGeneralRateModel;
import com.ralsavan.umrahapp.Network.Model.GeneralRates.GeneralRate;
import com.ralsavan.umrahapp.Network.Model.GeneralRates.GeneralRatesModel;
import com.ralsavan.umrahapp.R;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.List;

public class GeneralRatesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set from the constructor through setOnloadListener; the scroll listener checks it for null
     * before calling it.
     */
    OnLoadMoreListener mOnLoadMoreListener;
    View view;
    int lastPos = -1;
    /**
     * The caller's list, changed here in place; a null entry marks the loading row, and
     * getItemViewType, getItemCount, binding and paging all read this one list.
     */
    List<GeneralRate> generalRateList;
    /**
     * Model of the most recently loaded page; showLoadMore reads its next page URL and LoadData
     * replaces it on each successful load.
     */
    GeneralRatesModel generalRatesModel;
    private final Activity activity;
    DCallBack dCallBack;

    /**
     * Page number the next LoadData call asks for; it starts at 2 and goes up by one only after a
     * successful load, so a failed load asks for the same page again.
     */
    private int nextPage = 2;
    /**
     * True from the moment a load is started until LoadData's answer arrives, so repeated scroll
     * events don't start overlapping loads.
     */
    private boolean isLoading;
    /**
     * Rows before the end at which a load starts: with 20 rows, a last visible position of 15
     * gives 20 <= 15 + 5 and starts a load, while 14 gives 20 <= 19 and does not.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Refreshed on every scroll event; true only while the latest page model has a next page URL.
     */
    private boolean show_loading = false;

    public GeneralRatesAdapter(Activity activity, RecyclerView recyclerView, @NonNull GeneralRatesModel generalRatesModel, @NonNull List<GeneralRate> generalRateList, DCallBack dCallBack) {
        this.generalRateList = generalRateList;
        this.generalRatesModel = generalRatesModel;
        this.activity = activity;
        this.dCallBack = dCallBack;


        // The cast needs a LinearLayoutManager already set on the RecyclerView before this adapter
        // is built.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Reads the latest page model first, so after the last page arrives no further
                // loads start.
                showLoadMore();
                if (show_loading) {
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set whenever the threshold is crossed, even with no listener; only
                        // setLoaded, reached from LoadData, clears it again.
                        isLoading = true;
                    }
                }
            }
        });

        // Registers the load-more behaviour; without it, crossing the threshold only sets
        // isLoading and never loads.
        setOnloadListener();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        if (i == VIEW_TYPE_ITEM) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_services_evaluation, viewGroup, false);
            return new MyHolder(view);
        } else if (i == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_loading, viewGroup, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        // Loading rows have nothing to bind, so the null entry is only read in the item branch.
        if (viewHolder instanceof MyHolder) {
            MyHolder mViewItem = (MyHolder) viewHolder;
            GeneralRate generalRate = generalRateList.get(i);

            mViewItem.mTitleTv.setText(generalRate.getContent());

            // The rated section is shown once the item carries a rate from the server and hidden
            // otherwise, which matters because holders are reused between items.
            if (generalRate.getRate() != null) {
                mViewItem.mRatedLy.setVisibility(View.VISIBLE);
            } else {
                mViewItem.mRatedLy.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return generalRateList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView mTitleTv;
        private LinearLayout mRateLy;
        private ScaleRatingBar mRate;
        private ScaleRatingBar mRated;
        private EditText mNotesEt;
        private TextView mNotesTv;
        private AppCompatButton mSendBtn;
        private LinearLayout mRatedLy;

        public MyHolder(@NonNull View view1) {
            super(view1);
            mTitleTv = view1.findViewById(R.id.titleTv);
            mRateLy = view1.findViewById(R.id.rateLy);
            mRate = view1.findViewById(R.id.rate);
            mRated = view1.findViewById(R.id.rated);
            mNotesEt = view1.findViewById(R.id.notesEt);
            mNotesTv = view1.findViewById(R.id.notesTv);
            mSendBtn = view1.findViewById(R.id.sendBtn);
            mRatedLy = view1.findViewById(R.id.ratedLy);

            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the row hands the item at the holder's current position to the
                    // caller's callback with status true.
                    dCallBack.Result(generalRateList.get(getAdapterPosition()), "", true);
                }
            });
            mSendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GeneralRate generalRate = generalRateList.get(getAdapterPosition());
                    // The rating and note are stored on the item before they are checked, so they
                    // stay on it even when the check fails.
                    generalRate.setRateL(mRate.getRating());
                    generalRate.setComment(mNotesEt.getText().toString());

                    // A rating of 0 means no star was chosen, and a fixed error message is shown
                    // instead of sending.
                    if (generalRate.getRateL() != 0) {
                        // low ratings require a note
                        if (generalRate.getRateL() <= 3 && generalRate.getComment().isEmpty()) {
                            GlobalData.alertError(activity, "", activity.getString(R.string.enter_notes));
                        } else {
                            // The rating is sent as text built by string concatenation, along with
                            // the item's id and its note.
                            addGeneralRate(generalRate.getId(), generalRate.getRateL() + "", generalRate.getComment());
                        }
                    } else {
                        GlobalData.alertError(activity, "", "اختر التقييم");
                    }

                }
            });
        }

        /**
         * Shows a progress dialog, posts the rating, and on success shows the server's message and
         * copies the returned rate onto the rated item.
         */
        void addGeneralRate(int id, String rate, String comment) {
            // The rated item is kept now, since the holder may show another item or none by the
            // time the answer comes.
            final GeneralRate rated = generalRateList.get(getAdapterPosition());
            GlobalData.progressDialogKH(activity, true);
            new ApiConfig(activity, false, new DCallBack() {
                @Override
                public void Result(Object model, String type, boolean status) {
                    // The dialog is closed first, whichever way the request ends.
                    GlobalData.progressDialogKH(activity, false);
                    if (status) {
                        AddGeneralRateModel addGeneralRateModel = (AddGeneralRateModel) model;
                        GlobalData.Toast(activity, addGeneralRateModel.getMessage());

                        rated.setRate(addGeneralRateModel.getData().getRate());
                        // indexOf finds the item's current position, which can shift between the
                        // tap and the answer as pages are appended or the loading row removed;
                        // rebinding it shows the rated section.
                        notifyItemChanged(generalRateList.indexOf(rated));

                    } else {
                        // On failure the callback's model is the error text.
                        String ErrorMessage = (String) model;
                        GlobalData.alertError(activity, "", ErrorMessage);
                    }
                }
            }).addGeneralRateApi(id, rate, comment);
        }
    }

    /**
     * Used for null entries in the list; it only shows a progress bar.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading row appended in onLoadMore; every other entry is a rate
        // item.
        return generalRateList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Called at the end of LoadData on both outcomes, so the scroll listener can start the next
     * load.
     */
    private void setLoaded() {
        isLoading = false;
    }

    private void setOnLoadMoreListener(
            OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    private void setOnloadListener() {

        // getAdapter returns this adapter, so the listener is stored in this instance's
        // mOnLoadMoreListener.
        getAdapter().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // a null entry shows the loading row
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Only one loading row is ever added, even if onLoadMore runs twice before
                        // a load ends.
                        if (!generalRateList.contains(null)) {
                            generalRateList.add(null);
                            notifyItemInserted(generalRateList.size() - 1);
                        }
                    }
                });

                // The load starts 50 ms later, after the loading row has been appended, because
                // LoadData's answer removes the last entry on the assumption that it is that row.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadData();
                    }
                }, 50);

            }
        });

    }

    private void showLoadMore() {
        // A null next page URL marks the last page.
        String nextPageUrl = generalRatesModel.getData().getPaginate().getNextPageUrl();
        show_loading = nextPageUrl != null;
    }

    private void LoadData() {

        new ApiConfig(activity, false, new DCallBack() {
            @Override
            public void Result(Object model, String type, boolean status) {
                if (status) {

                    GeneralRatesModel generalRatesModel = (GeneralRatesModel) model;
                    GeneralRatesAdapter.this.generalRatesModel = generalRatesModel;

                    // Removes the trailing loading row; after removal the size equals its old
                    // index, e.g. 21 entries with null at 20 become 20, and position 20 is
                    // reported removed.
                    generalRateList.remove(generalRateList.size() - 1);
                    notifyItemRemoved(generalRateList.size());
                    // The page counter moves on only after a page has arrived.
                    nextPage++;

                    generalRateList.addAll(generalRatesModel.getData().getItems());
                    // The start of the new range is the new size minus the added count: 20 old
                    // rows plus 10 new gives size 30, start 20, count 10.
                    notifyItemRangeInserted(generalRateList.size() - generalRatesModel.getData().getItems().size(), generalRatesModel.getData().getItems().size());

                } else {
                    // On failure the loading row is still removed and nextPage is left unchanged,
                    // so the same page is asked for on the next scroll.
                    generalRateList.remove(generalRateList.size() - 1);
                    notifyItemRemoved(generalRateList.size());

                    String ErrorMessage = (String) model;
                    GlobalData.alertError(activity, "", ErrorMessage);
                }
                // Runs on both outcomes; if it were skipped, isLoading would stay true and no
                // later page would load.
                setLoaded();
            }
        }).getGeneralRatesApi(nextPage);
    }


    /**
     * Returns this adapter; setOnloadListener uses it to register the load-more listener.
     */
    public GeneralRatesAdapter getAdapter() {
        return this;
    }
}
