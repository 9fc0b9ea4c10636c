/*
 * Collects details for each adult and child counted in a FlightSearch that arrives as the intent
 * extra "flightsearch". findViews reads that search, loadLists builds one placeholder GuestModel
 * per guest, and two RecyclerViews show the adult and child lists through PassengerAdapter.
 * Tapping a row opens PassengerEditActivity with that row's model and index. onActivityResult
 * writes the edited model back into the same slot and refreshes the matching adapter.
 * setPassengerNames later flattens both lists into four parallel tilde-separated strings kept in
 * fields.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.adapters.PassengerAdapter;
import com.ta.wallet.tawallet.agent.Model.FlightSearch;
import com.ta.wallet.tawallet.agent.Model.Hotel.GuestModel;
import com.ta.wallet.tawallet.agent.Model.availableFlights.PassengerModel;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.PassengerEditActivity;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class GuestDetailsActivity extends BaseActivity {


    @Override
    public String pageTitle() {
        return "Book Flight";
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.activity_guest_details;
    }

    /**
     * The four builders stay null until setPassengerNames runs, and they hold its output
     * afterwards.
     */
    FlightSearch fLightSearch; StringBuilder stringBuilderNames,stringBuilderAge,stringBuilderDOB,stringBuilderGender;
    RecyclerView recyclerView, recyclerView1, recyclerView2;
    PassengerAdapter passengerAdapter1, passengerAdapter2, passengerAdapter3;
    /**
     * Both lists are handed to their adapters in findViews. onActivityResult replaces entries here
     * and then notifies the matching adapter so the rows redraw.
     */
    ArrayList<GuestModel> modelsAdult = new ArrayList<>();
    ArrayList<GuestModel> modelsChild = new ArrayList<>();
    /**
     * These hold only the last placeholder that loadLists created; the lists keep every entry.
     */
    GuestModel modelAdult,modelChild;


    TextView textViewAdult,textViewChild,textViewInfant;

    /**
     * TextUtils.isEmpty short-circuits, so null or "" returns false before the pattern matcher is
     * reached.
     */
    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public void findViews() {
        // Everything is inside one try. A missing extras bundle or view makes the rest of the
        // setup stop at that point, and the error is only printed.
        try {
            fLightSearch = getIntent().getExtras().getParcelable("flightsearch");
            textViewAdult = (TextView)findViewById(R.id.textViewAdult);
            textViewChild = (TextView)findViewById(R.id.textViewChild);
            textViewInfant = (TextView)findViewById(R.id.textViewInfant);

            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView1);
            recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
            // Order matters. The child RecyclerView and header must already be found because
            // loadLists may hide them, and the lists must be filled before the adapters are built
            // from them.
            loadLists();
            passengerAdapter1 = new PassengerAdapter(modelsAdult, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            recyclerView.setAdapter(passengerAdapter1);
            // A tap sends the adult model, its index and request code 100. onActivityResult uses
            // that code and the returned "position" to pick the list and the slot.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    Toast.makeText(GuestDetailsActivity.this, "press on position :" + position, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(GuestDetailsActivity.this, PassengerEditActivity.class);
                    intent.putExtra("model", modelsAdult.get(position));
                    intent.putExtra("position", position); intent.putExtra("type", "adult");
                    startActivityForResult(intent, 100);
                }

                @Override
                public void onLongClick(View view, int position) {
                    Toast.makeText(GuestDetailsActivity.this, "Long press on position :" + position, Toast.LENGTH_LONG).show();
                }
            }));
            passengerAdapter2 = new PassengerAdapter(modelsChild, this);
            recyclerView1.setLayoutManager(new LinearLayoutManager(this));
            recyclerView1.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            recyclerView1.setAdapter(passengerAdapter2);
            // The child list follows the same flow as the adult list but uses request code 200, so
            // its results land in modelsChild.
            recyclerView1.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView1, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    Toast.makeText(GuestDetailsActivity.this, "press on position :" + position, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(GuestDetailsActivity.this, PassengerEditActivity.class);
                    intent.putExtra("model", modelsChild.get(position));
                    intent.putExtra("position", position);intent.putExtra("type", "child");
                    startActivityForResult(intent, 200);
                }

                @Override
                public void onLongClick(View view, int position) {
                    Toast.makeText(GuestDetailsActivity.this, "Long press on position :" + position, Toast.LENGTH_LONG).show();
                }
            }));

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Counts the entries whose flag is set, for example true, false, true gives 2. An empty list
     * gives 0, and a null list throws.
     */
    public int checkPassenger(ArrayList<PassengerModel> lst) {
        int count = 0;
        for (int x = 0; x < lst.size(); x++) {
            if (lst.get(x).isFlag())
                count++;
        }
        return count;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {
        new ActivityLauncher().launch(12, this);
    }

    public void loadLists() {
        // Builds one placeholder per adult, numbered from 1, so 2 adults give "Add Adult 1
        // Details" and "Add Adult 2 Details". A count of 0 or less adds none. Each entry is tagged
        // "adt", and children below are tagged "chd".
        for (int x = 1; x <= fLightSearch.getAdults(); x++) {
            modelAdult = new GuestModel("", "Add Adult " + x + " Details", "", "", "Click Here", "", "", false, "adt");
            modelsAdult.add(modelAdult);
        }
        // With no children the child list stays empty and both its RecyclerView and header are
        // hidden. This is why loadLists needs those views found first.
        if(fLightSearch.getChildrens()>0) {
            for (int i = 1; i <= fLightSearch.getChildrens(); i++) {
                modelChild = new GuestModel("", "Add Child " + i + " Details", "", "", "Click Here", "", "", false,"chd");
                modelsChild.add(modelChild);
            }
        }else{
            recyclerView1.setVisibility(View.GONE);
            textViewChild.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
         // The settings item is consumed and nothing else happens. Every other item goes to the
         // base class, which handles the toolbar back arrow among others.
         if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // adapter stays null only on paths that return early, so it is always set by the time
        // notifyDataSetChanged runs.
        RecyclerView.Adapter adapter=null;
        int position;GuestModel model;
        if(requestCode==100){
            if(resultCode == RESULT_OK){
                // set replaces rather than inserts, so each list keeps exactly one entry per
                // guest. An index outside the list would throw IndexOutOfBoundsException.
                position = data.getExtras().getInt("position");
                model =  data.getExtras().getParcelable("model");
                modelsAdult.set(position,model);
                adapter = passengerAdapter1;

            }
            else
                return;

        }else if(requestCode==200){
            if(resultCode == RESULT_OK){
                position = data.getExtras().getInt("position");
                model =  data.getExtras().getParcelable("model");
                modelsChild.set(position,model);
                adapter = passengerAdapter2;

            }
            else
                return;
        }else
            return;

        adapter.notifyDataSetChanged();

    }

    /**
     * Writes one segment per guest, adults first and then children, into four strings whose
     * segments line up by index. A "~" goes before every segment except the first. Whether a
     * segment is first is decided by whether the names builder is still empty, so the first child
     * gets a tilde when adults exist. A name segment is salutation|first|middle last|type. For
     * example, adults A and B plus child C give three name segments ending in adt, adt and chd,
     * and ages like "30~28~5". With no guests all four strings stay empty.
     */
    public void setPassengerNames() {
        stringBuilderNames = new StringBuilder();
        stringBuilderAge = new StringBuilder();
        stringBuilderDOB = new StringBuilder();
        stringBuilderGender= new StringBuilder();
        for(int x=0;x<modelsAdult.size();x++){
            if(stringBuilderNames.length()==0){
                stringBuilderNames.append(modelsAdult.get(x).getSalutation() + "|" + modelsAdult.get(x).getFirstName() + "|" +modelsAdult.get(x).getMiddleName() + " "+modelsAdult.get(x).getLastName()+"|adt");
                stringBuilderAge.append(modelsAdult.get(x).getAge());
                stringBuilderDOB.append(modelsAdult.get(x).getDob());
                stringBuilderGender.append(modelsAdult.get(x).getGender());
            }else{
                stringBuilderNames.append("~" + modelsAdult.get(x).getSalutation()  + "|" + modelsAdult.get(x).getFirstName() + "|" +modelsAdult.get(x).getMiddleName() + " "+modelsAdult.get(x).getLastName()+"|adt");
                stringBuilderAge.append("~" + modelsAdult.get(x).getAge());
                stringBuilderDOB.append("~" + modelsAdult.get(x).getDob());
                stringBuilderGender.append("~" + modelsAdult.get(x).getGender());
            }
        }
        for(int x=0;x<modelsChild.size();x++){
            if(stringBuilderNames.length()==0){
                stringBuilderNames.append(modelsChild.get(x).getSalutation() + "|" + modelsChild.get(x).getFirstName() + "|" +modelsChild.get(x).getMiddleName() + " "+modelsChild.get(x).getLastName()+"|chd");
                stringBuilderAge.append(modelsChild.get(x).getAge());
                stringBuilderDOB.append(modelsChild.get(x).getDob());
                stringBuilderGender.append(modelsChild.get(x).getGender());
            }else{
                stringBuilderNames.append("~" + modelsChild.get(x).getSalutation()  + "|" + modelsChild.get(x).getFirstName() + "|" +modelsChild.get(x).getMiddleName() + " "+modelsChild.get(x).getLastName()+"|chd");
                stringBuilderAge.append("~" + modelsChild.get(x).getAge());
                stringBuilderDOB.append("~" + modelsChild.get(x).getDob());
                stringBuilderGender.append("~" + modelsChild.get(x).getGender());
            }
        }


    }


    /**
     * Turns raw touches on a RecyclerView into row-level click and long-press callbacks.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {
            this.clicklistener = clicklistener;
            // onSingleTapUp returns true, so the detector's onTouchEvent reports true only on the
            // event that completes a single tap. onLongPress looks up the row under the press
            // itself because it is not called through onInterceptTouchEvent.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The child and listener checks come first. The detector is fed only while the touch
            // is over a row, and onClick fires only when that event ends a tap, so downs and
            // scroll moves do nothing.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never steals the gesture, so the RecyclerView still scrolls normally
            // and this listener only observes.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Callbacks used by RecyclerTouchListener. position is the adapter position of the row under
     * the touch.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }


}
