/*
 * Edits the guest layout of a hotel search as a list of Rooms, each with an adult count and a
 * child count, and returns the edited list to the screen that started it. The list comes in and
 * goes out under the intent extra "roomsArrayList". RoomCountAdapter shows the list and calls back
 * through RoomOccupancyListener, whose handlers change the shared list in place and then refresh
 * the adapter. Done, the toolbar home button and the system back button all finish through
 * setresult, so the caller always receives the current list with RESULT_OK.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.adapters.RoomCountAdapter;
import com.ta.wallet.tawallet.agent.Controller.adapters.RoomOccupancyListener;
import com.ta.wallet.tawallet.agent.Model.Hotel.Rooms;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class RoomsActivity extends BaseActivity implements RoomOccupancyListener {

    private RecyclerView recyclerView;
    private RoomCountAdapter adapter;
    /**
     * Shared between this activity and the adapter, which is handed this same list. Changes are
     * made here and then announced to the adapter.
     */
    private ArrayList<Rooms> roomsArrayList = new ArrayList<>();
    private Button buttonDone,buttonAddRoom;

    @Override
    public int getView() {
        return R.layout.activity_rooms;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_rooms");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {
        // Gives an empty list one default Rooms(1,0), so the screen never starts with zero rooms.
        if(roomsArrayList.isEmpty())
            roomsArrayList.add(new Rooms(1,0));
        adapter = new RoomCountAdapter(roomsArrayList,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    @Override
    public void findViews() {
        // Replaces the empty initial list with the list passed in by the caller.
        roomsArrayList = getIntent().getParcelableArrayListExtra("roomsArrayList");
        recyclerView = findViewById(R.id.recyclerView);
        buttonDone = findViewById(R.id.buttonDone);
        buttonAddRoom = findViewById(R.id.buttonAddRoom);

    }

    @Override
    public void intializeEditableFields() {
        buttonAddRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Caps a booking at four rooms; a fifth add shows a toast instead.
                if (roomsArrayList.size()<4){
                roomsArrayList.add(new Rooms(1,0));
                adapter.notifyDataSetChanged();}
                else
                    Toast.makeText(RoomsActivity.this, "Maximumm 4 Rooms Allowed per booking", Toast.LENGTH_SHORT).show();
            }
        });
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setresult();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //handles the back button in actionbar click event
        if (item.getItemId() == android.R.id.home) {
            setresult();
        }
        // Returns true for every menu item, so all of them count as handled. Only home finishes
        // the activity.
        return true;
    }

    @Override
    public void onBackPressed() {
        setresult();
    }

    /**
     * Sends back the list as it stands after all edits, including rooms that were added or
     * removed.
     */
    public void setresult()
    {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("roomsArrayList", roomsArrayList);
        setResult(RESULT_OK, intent);
        finish();
    }



    @Override
    public void OnClickAddChild(View itemView, final int position) {
        int i = roomsArrayList.get(position).getChildGuests();
        // Limits children to two per room. The != test holds that limit only while the count
        // starts between 0 and 2, which the matching remove handler keeps.
        if (i!=2) {
            roomsArrayList.get(position).setChildGuests(++i);

            RoomsActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    adapter.notifyItemChanged(position);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void OnClickAddAdult(View itemView, final int position) {
        int i = roomsArrayList.get(position).getAdults();
        // Limits adults to four per room; with the remove handler's floor of 1, a room starting at
        // 1 stays within 1 to 4.
        if (i!=4) {
            roomsArrayList.get(position).setAdults(++i);
            RoomsActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    adapter.notifyItemChanged(position);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void OnClickRemoveAdult(View itemView, final int position) {
        int i = roomsArrayList.get(position).getAdults();
        if (i!=1) {
            roomsArrayList.get(position).setAdults( --i);
            RoomsActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    adapter.notifyItemChanged(position);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void OnClickRemoveChild(View itemView, final int position) {
        int i = roomsArrayList.get(position).getChildGuests();
        // Stops at zero, so the child count never goes negative.
        if (i!=0) {
            roomsArrayList.get(position).setChildGuests( --i);
            RoomsActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    adapter.notifyItemChanged(position);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void OnClickRemoveRoom(View itemView, final int position) {
        // The last remaining room cannot be removed, so the list returned to the caller always has
        // at least one entry.
        if (roomsArrayList.size()!=1){
            roomsArrayList.remove(position);
            RoomsActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // The removal is announced before the full refresh, so the positions of later
                    // rows are rebound.
                    adapter.notifyItemRemoved(position);
                    adapter.notifyDataSetChanged();
                }
            });
        }



    }
}
