/*
 * Shows the user's subscription state and payment history on a pull-to-refresh screen. Two status
 * records, current and next, are seeded by newInstance and replaced on every refreshStatus, which
 * runs on each resume and each swipe. loadView then turns next.status and the presence of current
 * into the button's visibility and text and the info line. After the status call succeeds,
 * getPayments fetches the payment list into the RecyclerView, so the spinner stays on until both
 * calls finish or one fails. The single button goes through showNext to the step that matches
 * next.status.
 */
package gr.selrinia.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gr.selrinia.R;
import gr.selrinia.common.Utils;
import gr.selrinia.manager.AccountManager;
import gr.selrinia.manager.DataManager;
import gr.selrinia.manager.SimpleConnectionCallback;
import gr.selrinia.models.WeekStatus;
import gr.selrinia.models.Weeks;
import gr.selrinia.ui.adapters.PaymentAdapter;
import gr.selrinia.utils.DateTimeUtils;
import gr.selrinia.utils.WindowOpener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentsFragment extends BaseFragment {


    @BindView(R.id.buttonUpdateSubscription)
    Button buttonUpdateSubscription;
    @BindView(R.id.textViewSubInfo)
    TextView textViewSubInfo;
    @BindView(R.id.textViewPaymentsTitle)
    TextView textViewPaymentsTitle;
    /**
     * Status of the running period; null means no current subscription, which hides the title and,
     * unless next is also null, the button.
     */
    private WeekStatus current=null;
    @BindView(R.id.swipeRefreshPayments)
    SwipeRefreshLayout swipeRefreshPayments;
    /**
     * Status of the upcoming period; its status string picks the button text in loadView and the
     * screen opened in showNext, and null means no renewal has been started.
     */
    private WeekStatus next=null;
    private RecyclerView recyclerView;

    /**
     * A null weeks leaves both records null, so the screen starts in its no-subscription layout
     * until refreshStatus replaces them.
     */
    public static PaymentsFragment newInstance(Weeks weeks) {
        PaymentsFragment fragment=new PaymentsFragment();
        if(weeks!=null) {
            fragment.next = weeks.next;
            fragment.current = weeks.current;
        }
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_payments,container,false);
        // Binding has to come before loadView, which writes to the bound views.
        ButterKnife.bind(this,view);
        loadView();
        swipeRefreshPayments.setOnRefreshListener(() -> refreshStatus());
        recyclerView = view.findViewById(R.id.listViewPayments);
        LinearLayoutManager llm=new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(llm);

        // The title count comes from the static DataManager.weeks, not from the weeks given to
        // newInstance.
        if(current==null) {
            textViewPaymentsTitle.setVisibility(View.GONE);
            buttonUpdateSubscription.setVisibility(View.GONE);
        }else
            textViewPaymentsTitle.setText(getString(R.string.next_update,current.dateEnd,DataManager.weeks.remainingWeeks));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads status and payments each time the fragment comes to the front, so the seeded
        // records only show until the first response.
        refreshStatus();
    }

    @OnClick(R.id.buttonUpdateSubscription)
    public void clickUpdate() {
        showNext();
    }


    /**
     * With no next record the user starts a new update. With a next record but no current one the
     * activity is closed. Otherwise the status picks the step: created opens payment info, paid
     * opens medical history, nutritional_habits_set opens call scheduling, and any other status,
     * such as call_scheduled or active, does nothing.
     */
    private void showNext() {
        if (next != null) {
            if (current == null) getActivity().finish();
            else {
                switch (next.status) {
                    case "created":
                        WindowOpener.openPaymentInfo(getActivity(), 1);
                        break;
                    case "paid":
                        WindowOpener.openMedicalHistory(getActivity(), 1);
                        break;
                    case "nutritional_habits_set":
                        WindowOpener.openScheduleCallCalendar(getActivity(), 1);
                        break;
                    default:
                        break;
                }
            }
        } else
            WindowOpener.openUpdateActivity(getActivity());

    }


    /**
     * Runs once on view creation and again after every successful status load, always reading the
     * latest next and current.
     */
    private void loadView() {
        if (next != null) {
            SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The server call date is parsed in DEFAULT_TIMEZONE, while displayFormat has no zone
            // set and formats in the device default zone.
            dateFormat.setTimeZone(DateTimeUtils.DEFAULT_TIMEZONE);
            SimpleDateFormat displayFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String status = next.status;
            String callDateString=next.callDate;
            // If parsing fails the call date stays at the current time, so the info line still has
            // a date to show.
            Date callDate=new Date();
            try {
                callDate=dateFormat.parse(callDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Both views start hidden so each status below only turns on what it needs; an unknown
            // status leaves both hidden.
            buttonUpdateSubscription.setVisibility(View.GONE);
            textViewSubInfo.setVisibility(View.GONE);

            switch (status) {
                case "created":
                    buttonUpdateSubscription.setVisibility(View.VISIBLE);
                    buttonUpdateSubscription.setText(getString(R.string.complete_update));
                    if(current==null)       buttonUpdateSubscription.setText(getString(R.string.complete_update_first));
                    break;
                case "paid":
                case "nutritional_habits_set":
                    buttonUpdateSubscription.setVisibility(View.VISIBLE);
                    buttonUpdateSubscription.setText(getString(R.string.complete_update));
                    if(current==null)       buttonUpdateSubscription.setText(getString(R.string.complete_update_first));
                    break;
                // Shows the scheduled call time, formatted without seconds.
                case "call_scheduled":
                    buttonUpdateSubscription.setVisibility(View.GONE);
                    textViewSubInfo.setVisibility(View.VISIBLE);
                    textViewSubInfo.setText(getString(R.string.alert_next_call, displayFormat.format(callDate)));
                    break;
                case "active":
                    buttonUpdateSubscription.setVisibility(View.GONE);
                    textViewSubInfo.setVisibility(View.VISIBLE);
                    textViewSubInfo.setText(R.string.main_scr_renew_done_info);

                default:
                    break;
            }

        } else {

            // remainingWeeks of exactly 0 picks update_subscription; any other count, or a null
            // DataManager.weeks, picks update_subscription2.
            buttonUpdateSubscription.setVisibility(View.VISIBLE);
            String buttonText;
            if(DataManager.weeks!=null && DataManager.weeks.remainingWeeks==0) buttonText=getString(R.string.update_subscription);
            else buttonText=getString(R.string.update_subscription2);
            buttonUpdateSubscription.setText(buttonText);
        }

        // These two checks override the branches above. With current null and next set the button
        // ends hidden whatever the status, e.g. status created gives a hidden button. With both
        // null it ends visible, carrying the text chosen in the else branch.
        if(current==null)   buttonUpdateSubscription.setVisibility(View.GONE);
        if(current==null && next==null)   buttonUpdateSubscription.setVisibility(View.VISIBLE);

    }



    /**
     * A new adapter replaces the old one on each load; a response without a data array passes null
     * to PaymentAdapter.
     */
    private void loadPaymentsView(JSONArray payments) {
        PaymentAdapter adapter = new PaymentAdapter(payments);
        recyclerView.setAdapter(adapter);
    }


    private void refreshStatus() {
        // The spinner is turned off by onFailed here or by either getPayments callback, not by
        // onSuccess.
        swipeRefreshPayments.setRefreshing(true);
        new DataManager(getActivity(), AccountManager.getInstance()).getStatus(new SimpleConnectionCallback<Weeks>() {
            @Override
            public void onSuccess(Weeks weeksM) {
                // The response can arrive after the fragment has left its activity, when getString
                // would throw, so the result is dropped.
                if(getActivity()==null)return;
                next=weeksM.next;
                current=weeksM.current;
                // With a current record, remainingWeeks above 0 puts the count in the title, e.g.
                // next_update with dateEnd and 3; 0 or less uses next_update2 with the date alone.
                if(current==null) {
                    textViewPaymentsTitle.setVisibility(View.GONE);
                    buttonUpdateSubscription.setVisibility(View.GONE);
                }
                else {
                    textViewPaymentsTitle.setVisibility(View.VISIBLE);
                    if(DataManager.weeks.remainingWeeks>0)
                        textViewPaymentsTitle.setText(getString(R.string.next_update,current.dateEnd, DataManager.weeks.remainingWeeks));
                    else
                        textViewPaymentsTitle.setText(getString(R.string.next_update2,current.dateEnd));

                }
                // loadView must follow the replacement of next and current; getPayments then sends
                // a second request that ends the spinner.
                loadView();
                getPayments();
            }

            @Override
            public void onFailed(Integer errorCode) {
                if(getActivity()==null)return;
                swipeRefreshPayments.setRefreshing(false);
                // -1 marks a connection failure; every other code gets the generic error text.
                if(errorCode==-1)   Utils.showSnackBar(swipeRefreshPayments,getString(R.string.error_internet_connection), Color.RED);
                else        Utils.showSnackBar(swipeRefreshPayments,getString(R.string.error), Color.RED);
            }
        });
    }

    private void getPayments() {
        // Runs only after a successful status load; either callback turns the refresh spinner off.
        new DataManager(getActivity(), AccountManager.getInstance()).getPayments(new SimpleConnectionCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if(getActivity()==null)return;
                swipeRefreshPayments.setRefreshing(false);
                loadPaymentsView(object.optJSONArray("data"));
            }

            @Override
            public void onFailed(Integer errorCode) {
                if(getActivity()==null)return;
                swipeRefreshPayments.setRefreshing(false);
                if(errorCode==-1)   Utils.showSnackBar(swipeRefreshPayments,getString(R.string.error_internet_connection), Color.RED);
                else        Utils.showSnackBar(swipeRefreshPayments,getString(R.string.error), Color.RED);
            }
        });

    }
}
