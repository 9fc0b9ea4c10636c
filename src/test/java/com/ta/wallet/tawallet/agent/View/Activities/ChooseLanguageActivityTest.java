/*
 * One Robolectric test of the language switch. After login the cached language data is non-empty.
 * Choosing Telugu and pressing Continue must start MainActiv, store 3 as the selected language,
 * empty the cached data, and leave the fake server at three requests in all.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A language chosen from the home menu reopens home in it. */
public class ChooseLanguageActivityTest extends AppTest {

    @Test
    public void chosenLanguageReopensHomeWithoutTheOldKeywords() throws Exception {
        GlobalClass gv = (GlobalClass) RuntimeEnvironment.getApplication();
        logIn(LOGIN_REPLY);
        // Checked as non-empty first, so that the later isEmpty proves the language choice cleared
        // it.
        assertTrue(!gv.getLanguageData().isEmpty());
        ChooseLanguageActivity screen = Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get();

        screen.findViewById(R.id.langTelugu).performClick();
        screen.findViewById(R.id.Continue).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();

        assertEquals(MainActiv.class.getName(), next.getComponent().getClassName());
        // 3 is the value the Telugu choice is expected to store.
        assertEquals(3, gv.getSelectedLanguage());
        assertTrue(gv.getLanguageData().isEmpty());
        assertEquals(3, server.requests().size());
    }
}
