/*
 * Lets the user pick one of three display languages, store the choice and move on. Each language
 * row's click handler shows a checked icon on itself and unchecked icons on the other two, and
 * sets the three boolean flags so only that one is true. Continue reads the flags, writes the
 * matching language code and launches the next screen, or shows an alert when nothing was picked.
 * The intent's "mobileotp" extra, read when the screen loads, decides whether leaving asks for
 * confirmation or simply closes.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.MenuItem;
import android.view.View;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

/**
 * Choose Language Activity
 */

public class ChooseLanguageActivity extends BaseActivity {
    /**
     * Selection flags. All start false, so Continue only shows an alert until a row is tapped, and
     * each click handler leaves exactly one of them true.
     */
    boolean englishSelected=false;
    boolean teluguSelected=false;
    boolean urduSelected=false;
    private CustomTextView chooseLangTitle,
            langEnglish,
            langTelugu,
            langUrdu;

    private CustomAppCompatButton Continue;

    /**
     * Overwritten in activityLoaded by the "mobileotp" extra, which is null when the launching
     * intent did not carry it. A non-null value, even an empty one, makes back and home ask for
     * confirmation.
     */
    String intentData="";

    @Override
    public String pageTitle() {
        return getString(R.string.newLanguage);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.chooselang;
    }

    /**
     * Back key with a "mobileotp" value present asks the user to confirm leaving through a dialog.
     * Without one, the screen closes at once. Toolbar home follows the same rule in
     * onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {
        if(intentData!=null){
            pop.showConfirmDialog(ChooseLanguageActivity.this, getAppropriateLangText("cancelLanguageSelection"), 8199);
        }else{
            finish();
        }
    }

    @Override
    public void findViews() {
        langEnglish=(CustomTextView)findViewById(R.id.langEnglish);
        langTelugu=(CustomTextView)findViewById(R.id.langTelugu);
        langUrdu=(CustomTextView)findViewById(R.id.langUrdu);
        chooseLangTitle=(CustomTextView)findViewById(R.id.chooseLangTitle);
        Continue=(CustomAppCompatButton) findViewById(R.id.Continue);
    }

    /**
     * Labels come from getAppropriateLangText, so they appear in whatever language is current when
     * the screen is built, not in the one about to be chosen.
     */
    @Override
    public void intializeEditableFields() {
        chooseLangTitle.setText(getAppropriateLangText("selectlanguage"));
        langEnglish.setText(getAppropriateLangText("english"));
        langTelugu.setText(getAppropriateLangText("telugu"));
        langUrdu.setText(getAppropriateLangText("urdu"));
        Continue.setText(getAppropriateLangText("proceed"));
    }

    @Override
    public void activityLoaded() {
        // Tapping English puts the checked icon on its right edge, sets the other two rows to
        // unchecked and makes englishSelected the only true flag. The Telugu and Urdu handlers
        // below follow the same pattern for their own row.
        langEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                langEnglish.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.checked,0);
                langTelugu.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.unchecked,0);
                langUrdu.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.unchecked,0);
                englishSelected=true;
                teluguSelected=false;
                urduSelected=false;
            }
        });

        langTelugu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                langTelugu.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.checked,0);
                langEnglish.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.unchecked,0);
                langUrdu.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.unchecked,0);
                englishSelected=false;
                teluguSelected=true;
                urduSelected=false;
            }
        });


        langUrdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                langUrdu.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.checked,0);
                langTelugu.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.unchecked,0);
                langEnglish.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.unchecked,0);
                englishSelected=false;
                teluguSelected=false;
                urduSelected=true;
            }
        });

        // Flags are tested in the order English, Telugu, Urdu. English stores language code 1,
        // Telugu 3 and Urdu 4. With no flag set, an alert asks the user to select a language and
        // the method returns without launching anything.
        Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalClass globalValues = gv;
                if(englishSelected){
                    globalValues.setLanguage(1);
                }else if(teluguSelected){
                    globalValues.setLanguage(3);
                }else if(urduSelected){
                    globalValues.setLanguage(4);
                }else{
                    pop.showAlert(ChooseLanguageActivity.this, getAppropriateLangText("oops"),
                            getAppropriateLangText("selectlanguage"));
                    return;
                }
                // Reached only after a language code has been stored, so the launched screen
                // already sees the new setting.
                new ActivityLauncher().launch(69,ChooseLanguageActivity.this);
            }
        });

        // getStringExtra yields null when "mobileotp" is absent, which is what lets back and home
        // close the screen without a dialog.
        intent = getIntent();
        if(intent!=null){
            intentData=getIntent().getStringExtra("mobileotp");
        }else{
            intentData="";
        }
    }

    /**
     * Home follows the same confirm-or-finish rule as onBackPressed. Every item, home or not, is
     * reported as handled because the method always returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                if(intentData!=null){
                    pop.showConfirmDialog(ChooseLanguageActivity.this, getAppropriateLangText("cancelLanguageSelection"), 8199);
                }else{
                    finish();
                }

        }
        return true;
    }
}
