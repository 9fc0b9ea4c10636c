/*
 * Hosts two tabbed pages, one for sending money and one for requesting it, with the wallet balance
 * shown above them. activityLoaded formats the balance from gv, shows a progress bar in its place
 * for a moment using a CountDownTimer, and attaches a ViewPagerAdapter holding SendMoneyFragment
 * at index 0 and RequestMoneyFragment at index 1. The rest of the class keys on the pager index.
 * Switching pages clears a form layout, a picked contact's number is written into the current
 * page's mobileInput, and returnTopLayout picks the layout handed to PermissionHandler.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.bus.seats.deck.RequestMoneyFragment;
import app.bus.seats.deck.SendMoneyFragment;

import com.google.android.material.tabs.TabLayout;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.PermissionHandler;
import com.ta.wallet.tawallet.agent.Controller.SwipeGestureListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.List;

public class FundTransfer extends BaseActivity implements SwipeGestureListener.SwipeListener{
    CardView cvWalletStatement;
    CustomTextView cdValueWalletBal;
    CustomTextView tvImps;
    ProgressBar pbfundstransfer;
    CountDownTimer mCountDownTimer;
    int progress=0;
    private TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Receives every touch from dispatchTouchEvent and reports gestures back to this activity,
     * whose onSwipe and onDoubleTap do nothing.
     */
    private SwipeGestureListener detector;

    @Override
    public void activityLoaded() {
        detector=new SwipeGestureListener(this,this);
        // The balance text stays hidden and the progress bar shows until the timer's onFinish
        // swaps them back.
        cdValueWalletBal.setVisibility(View.GONE);
        pbfundstransfer.setVisibility(View.VISIBLE);
        new ActivityLauncher().launch(12, this);
        String WalletBal= pop.formatAmount(gv.getWalletBalance());
        cdValueWalletBal.setText(getAppropriateLangText("walletBallance")+WalletBal);

        pbfundstransfer.setProgress(progress);
        // The timer runs for 500 ms with a 1000 ms tick interval, so CountDownTimer fires onTick
        // at most once before onFinish. Progress therefore reaches at most 1, and the bar acts
        // mainly as a half-second placeholder.
        mCountDownTimer=new CountDownTimer(500,1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                progress++;
                pbfundstransfer.setProgress(progress);

            }

            @Override
            public void onFinish() {
                pbfundstransfer.setVisibility(View.GONE);
                cdValueWalletBal.setVisibility(View.VISIBLE);

            }
        };
        mCountDownTimer.start();

        // The pager is looked up here rather than in findViews, and it must be set before
        // onPageSelected, onActivityResult or returnTopLayout read it.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    public void btnWalletStatement(View view){
        new ActivityLauncher().launch(11, this);
    }



    public void findViews() {
        cvWalletStatement = (CardView) findViewById(R.id.cvWalletStatement);
        cdValueWalletBal = (CustomTextView) findViewById(R.id.cdValueWalletBal);
        tvImps=(CustomTextView) findViewById(R.id.tvImps);
        pbfundstransfer=(ProgressBar)findViewById(R.id.pbfundstransfer);

    }

    public int getView() {
        return R.layout.fund_transfer;
    }

    public void intializeEditableFields() {
        cdValueWalletBal.setText(getAppropriateLangText("walletBallance"));
        tvImps.setText(getAppropriateLangText("imps"));

    }

    public boolean isToolBarBackButton() {
        return true;
    }

    public String pageTitle() {
        return getAppropriateLangText("fundTransfer");
    }

    /**
     * Keeps fragments and titles in two parallel lists filled by addFragment, so a fragment's
     * index is also its tab title's index and insertion order sets the tab order.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList();
        private final List<String> mFragmentTitleList = new ArrayList();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public int getCount() {
            return this.mFragmentList.size();
        }

        public Fragment getItem(int position) {
            return this.mFragmentList.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            this.mFragmentList.add(fragment);
            this.mFragmentTitleList.add(title);
        }

        public CharSequence getPageTitle(int position) {

            return (CharSequence) this.mFragmentTitleList.get(position);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Order matters: onActivityResult casts the current item to SendMoneyFragment at index 0
        // and RequestMoneyFragment at index 1.
        adapter.addFragment(new SendMoneyFragment(), getAppropriateLangText("sendMoney"));
        adapter.addFragment(new RequestMoneyFragment(), getAppropriateLangText("requestMoney"));
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int pos, float pOffset, int pOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Clears the form of the page that was left
                if (viewPager.getCurrentItem() == 0) {
                    // When page 0 becomes current, topLayoutFRM is cleared, and when page 1
                    // becomes current, topLayoutFSM is cleared. Any exception from the lookup or
                    // the clearing is swallowed so paging goes on.
                    try {
                        pop.clearFormFields((ViewGroup) findViewById(R.id.topLayoutFRM));
                    } catch (Exception e) {
                    }
                } else if (viewPager.getCurrentItem() == 1) {
                    try {
                        pop.clearFormFields((ViewGroup) findViewById(R.id.topLayoutFSM));
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    public void onSwipe(int direction) {

    }
    /**
     * Feeds each touch to the swipe detector before normal dispatch, so gestures are seen even
     * when a child view consumes the touch; the return value is the normal dispatch result.
     */
    public boolean dispatchTouchEvent(MotionEvent e) {
        this.detector.handleTouch(e);
        return super.dispatchTouchEvent(e);


    }

    @Override
    public void onDoubleTap() {

    }





    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri contactData = data.getData();

                    // managedQuery ties the cursor to the activity's lifecycle, which is why it is
                    // not closed here; only the first row is read.
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    if (cursor.moveToFirst()) {

                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        // The contact id is resolved to a phone number by pop.getContactPhone, and
                        // a result of "0" is handled as no usable number.
                        String returnPhoneNumber = pop.getContactPhone(contactId, this);
                        EditText editText;
                        // With no usable number, an alert is shown and the current page's mobile
                        // field is emptied; pager indexes other than 0 and 1 are ignored.
                        if (returnPhoneNumber.equalsIgnoreCase("0")) {
                            if (viewPager.getCurrentItem() == 0) {
                                // instantiateItem returns the fragment the adapter already holds
                                // for that position, which gives access to its mobileInput field.
                                SendMoneyFragment sendMoneyFragment = (SendMoneyFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                                pop.showMessageDialog(FundTransfer.this, getAppropriateLangText("alert"), getAppropriateLangText("contactNotValidPhNo"));
                                editText = sendMoneyFragment.mobileInput;
                            } else if (viewPager.getCurrentItem() == 1) {
                                RequestMoneyFragment requestMoneyFragment = (RequestMoneyFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                                pop.showMessageDialog(FundTransfer.this, getAppropriateLangText("alert"), getAppropriateLangText("contactNotValidPhNo"));
                                editText = requestMoneyFragment.mobileInput;
                            } else {
                                return;
                            }
                            editText.setText("");
                            return;
                        }
                        if (viewPager.getCurrentItem() == 0) {
                            editText = ((SendMoneyFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem())).mobileInput;
                        } else if (viewPager.getCurrentItem() == 1) {
                            editText = ((RequestMoneyFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem())).mobileInput;
                        } else {
                            return;
                        }
                        editText.setText(returnPhoneNumber);
                    }
                }
                break;
            // Request code 2 opens the contacts picker and asks for its result under code 1, which
            // the case above handles.
            case 2:
                Intent pickContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                pickContact.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(pickContact, 1);
                break;
            default:
                break;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Contacts permission results go to PermissionHandler together with the current
                // page's top layout. The superclass is called afterwards for every request code.
                new PermissionHandler(this).onRequestPermissionsResult(this, permissions, grantResults, returnTopLayout(), "CONTACTS");
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Maps the pager index to that page's top-level layout: 0 to topLayoutFSM, 1 to topLayoutFRM
     * and 2 to topLayoutFAM. Any other index returns null.
     */
    public View returnTopLayout(){
        int id;
        switch (this.viewPager.getCurrentItem()){
            case 0:
                id=R.id.topLayoutFSM;
                return findViewById(id);
            case 1:
                id=R.id.topLayoutFRM;
                return findViewById(id);
            case 2:
                id=R.id.topLayoutFAM;
                return findViewById(id);
        }
        return null;

    }
}
