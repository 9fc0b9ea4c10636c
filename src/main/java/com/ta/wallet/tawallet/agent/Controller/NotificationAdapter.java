/*
 * Shows a list of notification rows, each a string map, as cards whose background marks whether
 * the notification has been read. Tapping the text of an unread notification and tapping the
 * remove icon both work through the same shared state. The notification id and an action name,
 * Read or Remove, are written to the GlobalClass application object. Target 73 is then reached
 * either directly through ActivityLauncher or through a confirmation dialog.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    Context context;
    GlobalClass globalApp;
    ArrayList<HashMap<String, String>> notifications;
    ActivityLauncher navigator = new ActivityLauncher();
    AgentDialogHelper labelHelper = new AgentDialogHelper();

    public NotificationAdapter(Context context, ArrayList<HashMap<String, String>> notifications) {
        this.context = context;
        globalApp = (GlobalClass) context.getApplicationContext();
        // The caller's list is kept by reference, so the adapter reflects that list's current size
        // and contents.
        this.notifications = notifications;
    }


    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {

        // notificationId and readNotification are final because the click listeners below capture
        // them for this row.
        final String notificationId = notifications.get(position).get("NotificationID");
        String msg = notifications.get(position).get("Notification");
        String insertDateTime = notifications.get(position).get("InsertDatetime");
        final String readNotification = notifications.get(position).get("ReadNotification");

        holder.notificationId.setText((labelHelper.getLocalizedString("notificationId", context)) + notificationId);
        holder.message.setText(msg);
        holder.time.setText((labelHelper.getLocalizedString("date", context)) + insertDateTime);
        // ReadNotification equal to "1", in any case, counts as read and gets the cardViewBackGrnd
        // colour. Any other value, such as "0", counts as unread.
        if (readNotification.equalsIgnoreCase("1")) {
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.cardViewBackGrnd));
        } else {
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.icons));
        }

        holder.message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Already-read notifications ignore the tap, so target 73 is only launched with
                // action Read for unread ones.
                if (readNotification.equalsIgnoreCase("1")) {
                    return;
                } else {
                    globalApp.setNotificationId(notificationId);
                    globalApp.setNotificationAction("Read");
                    navigator.launch(73, context);
                }
            }
        });

        holder.removeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The id and action are set before the dialog is shown, so they are already in
                // place whatever the dialog then does with target 73.
                globalApp.setNotificationId(notificationId);
                globalApp.setNotificationAction("Remove");
                labelHelper.showConfirmationDialog(context, labelHelper.getLocalizedString("removeNotification", context), 73);
            }
        });

    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.cardview_notifications, parent, false);

        NotificationViewHolder pvh = new NotificationViewHolder(v);
        return pvh;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Holds the card, the three text views and the remove icon. The divider is looked up but not
     * kept.
     */
    class NotificationViewHolder extends RecyclerView.ViewHolder {

        private CardView card;
        private CustomTextView notificationId;
        private CustomTextView message;
        private CustomTextView time;
        private ImageView removeImage;

        public NotificationViewHolder(View v) {
            super(v);

            card = (CardView) v.findViewById(R.id.cvNotification);
            notificationId = (CustomTextView) v.findViewById(R.id.cdNotificationId);
            removeImage = (ImageView) v.findViewById(R.id.cdRemoveNotificationImage);
            View divider = v.findViewById(R.id.viewrecyclerview);
            message = (CustomTextView) v.findViewById(R.id.cdNotification);
            time = (CustomTextView) v.findViewById(R.id.cdNotificationTime);

        }
    }


}
