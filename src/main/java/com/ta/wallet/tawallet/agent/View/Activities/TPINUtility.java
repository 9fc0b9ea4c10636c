/*
 * Shows TPIN options: a list whose two entries open the change and forgot screens, and a switch
 * that turns TPIN use on or off. Flipping the switch opens a non-cancelable dialog asking for the
 * four-character TPIN. Confirm stores the TPIN and the requested state in gv and hands off to
 * ActivityLauncher, while cancel puts the switch back to the state held in gv. Whenever the switch
 * is restored from gv, switchListener is detached first so the change does not open the dialog
 * again.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.PasswordMaskTransformation;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

public class TPINUtility extends BaseActivity{
    Switch TpinSwitch;
    String[] items;
    ListView listView;
    CustomEditText et_tpin_utility_confirmTpin;
    CustomTextInputLayout input_layout_tpin_utility_confirmTpin;
    CustomTextView title_text;
    AppCompatTextView checkBoxText;
    public AppCompatCheckBox checkboxEnableTPIN;
    /**
     * Indexed by list position, so its order must match items in activityLoaded: 0 opens
     * TPINChange and 1 opens TPINForgot.
     */
    String[] className = {"TPINChange","TPINForgot"};
    Class classs;
    /**
     * Kept in a field so it can be detached and put back around changes to the switch made in
     * code.
     */
    CompoundButton.OnCheckedChangeListener switchListener;
    AppCompatTextView tpinUtility;

    /**
     * The new state goes only into the dialog; the switch itself is set back to the state it had
     * before the click.
     */
    public void onSwitchClick(View v) {

        boolean checked = ((Switch) v).isChecked();
        handleEnableDisableTPIN(checked);
        TpinSwitch.setChecked(!checked);

    }

    private void handleEnableDisableTPIN(boolean isChecked) {

        showAlertWindow(isChecked);
    }








    @Override
    public void intializeEditableFields() {

        tpinUtility.setText(getAppropriateLangText("tpinUtility"));
        TpinSwitch.setText(getAppropriateLangText("enableTPIN"));



    }

    @Override
    public void activityLoaded() {

        // Labels are in the same order as className, so a tapped row and its class name share an
        // index.
        items = new String[]{getAppropriateLangText("changeTPIN"), getAppropriateLangText("forgotTPIN")};
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.tpin_utility_item, items);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {

                String className = TPINUtility.this.className[position];
                Intent intent;

                try {
                    // the list position selects the activity to open by its class name
                    TPINUtility.this.classs = Class.forName("com.ta.wallet.tawallet.agent.View.Activities." + className);
                    intent= new Intent(TPINUtility.this, classs);
                    startActivity(intent);

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }

        });

        // Set before the listener is attached, so loading the screen does not open the dialog; any
        // stored value other than "true", ignoring case, shows the switch off.
        TpinSwitch.setChecked(gv.getTpinEnabled().equalsIgnoreCase("true"));

        switchListener = new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               handleEnableDisableTPIN(isChecked);
            }
        };

        TpinSwitch.setOnCheckedChangeListener(switchListener);

    }






    @Override
    public void findViews() {
        findViewByIds();

    }

    @Override
    public int getView() {
        return R.layout.tpin_utility;
    }

    public void findViewByIds() {
        listView = (ListView) findViewById(R.id.lv_tpin_utility);
        TpinSwitch = (Switch) findViewById(R.id.switch1);
        tpinUtility = findViewById(R.id.tpinUtility);

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("tpinUtility");
    }





    /**
     * Builds the confirm dialog from tpin_utility_alert. isChecked is the state the user asked
     * for; setCancelable(false) means only the two buttons can close the dialog.
     */
    public void showAlertWindow(final boolean isChecked)
    {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(TPINUtility.this);
        View view = getLayoutInflater().inflate(R.layout.tpin_utility_alert, null);
        alertDialog.setCancelable(false);
        alertDialog.setView(view);
        input_layout_tpin_utility_confirmTpin = view.findViewById(R.id.input_layout_tpin_utility_confirmTpin);
        et_tpin_utility_confirmTpin = view.findViewById(R.id.et_tpin_utility_confirmTpin);
        et_tpin_utility_confirmTpin.setTransformationMethod(new PasswordMaskTransformation());
        Button btn_tpin_utility_cancel_button = (CustomAppCompatButton) view.findViewById(R.id.btn_tpin_utility_cancel_button);
        Button btn_tpin_utility_confirm_button = (CustomAppCompatButton) view.findViewById(R.id.btn_tpin_utility_confirm_button);

        title_text = view.findViewById(R.id.title_text);
        title_text.setText(getAppropriateLangText("confirm_your_tpin"));

        btn_tpin_utility_cancel_button.setText(getAppropriateLangText("dialog_cancel"));
        btn_tpin_utility_confirm_button.setText(getAppropriateLangText("confirm"));
        et_tpin_utility_confirmTpin.setHint(getAppropriateLangText("enter_your_tpin"));


        final AlertDialog dialog = alertDialog.create();
        btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // restore the stored state without firing the listener again
                TpinSwitch.setOnCheckedChangeListener(null);

                TpinSwitch.setChecked(gv.getTpinEnabled().equalsIgnoreCase("true"));

                TpinSwitch.setOnCheckedChangeListener(switchListener);
                dialog.dismiss();


            }
        });
        btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Exactly four characters are required; "123" or "12345" sets the error and keeps
                // the dialog open.
                if (pop.getText(et_tpin_utility_confirmTpin).length() != 4) {

                    input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                    et_tpin_utility_confirmTpin.requestFocus();
                    return;

                }

                gv.setTpin(pop.getText(et_tpin_utility_confirmTpin));
                // isChecked becomes "true" or "false" here, which the restore code reads back with
                // equalsIgnoreCase; the TPIN and this state are in gv before ActivityLauncher runs
                // with code 60.
                gv.setTpinEnabled(isChecked+"");


                ActivityLauncher activityLauncher = new ActivityLauncher();
                activityLauncher.launch(60, TPINUtility.this);
                dialog.dismiss();

            }
        });
        dialog.show();


    }

    /**
     * Same restore as the cancel button: detach the listener, set the switch from gv, then attach
     * the listener again.
     */
    public void wrongTpinSwitch() {

        TpinSwitch.setOnCheckedChangeListener(null);

        TpinSwitch.setChecked(gv.getTpinEnabled().equalsIgnoreCase("true"));

        TpinSwitch.setOnCheckedChangeListener(switchListener);


    }
    /**
     * The listener stays attached here, so a change of state calls handleEnableDisableTPIN and
     * opens the dialog.
     */
    public void changeSwitch(boolean status) {
        TpinSwitch.setChecked(status);
    }
}
