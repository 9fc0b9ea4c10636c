/*
 * Inflates the wallet statement screen and sets the localized "no statements" message. On the
 * fragment's first view creation, it asks ActivityLauncher to launch with code 11. The public
 * list, adapter, layout manager and empty-layout fields are not assigned in this class.
 */
package app.bus.seats.deck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

public class WalletStatementFragment extends Fragment {
    public RecyclerView statementList;
    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public LinearLayout emptyLayout;
    public CustomTextView noStatementsText,secondaryText;
    AgentDialogHelper helper = new AgentDialogHelper();
    /**
     * Instance flag, so it survives view recreation within the same fragment object. A restored
     * fragment is instead caught by the non-null savedInstanceState check.
     */
    private boolean launched;

    public WalletStatementFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_walletstatement, container, false);
        noStatementsText=view.findViewById(R.id.tvnostmtsfragment);
        noStatementsText.setText(helper.getLocalizedString("no_statements_found",getActivity()));
        ActivityLauncher launcher=new ActivityLauncher();
        // Runs only on the first view creation; recreating the view does not repeat this launch.
        if (!launched && savedInstanceState == null) {
            launcher.launch(11,getActivity());
        }
        // Set after the check, whether or not the launch happened, so every later onCreateView
        // skips it.
        launched = true;
        return view;
    }

}
