/*
 * Drives the risk questionnaire in Robolectric for a user the server holds as logged in, with the
 * AppTest host helpers. Each test goes from the intro page to AppraisalActivity through
 * questionnaire(), answers with answer(), which turns letters into clicks on the four option
 * views, and reads screens through text(). The first test covers the notice dialog, paging back
 * with tv_last, the type the server stored and the 重测 button. The second shows that four answers
 * submit nothing and that given answer patterns give each type.
 */
package com.ixlaria.zgs.modlue_private.risk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ixlaria.zgs.host.AppTest;
import com.ixlaria.zgs.host.Host;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The questionnaire, its result from the stand-in and the retest, for a logged-in user. */
public class RiskEvaluationTest extends AppTest {

    /**
     * Indexed by letter offset, so 'A' is 0 and 'D' is 3; answer() depends on this order, and a
     * letter outside A to D would index out of bounds.
     */
    private static final int[] OPTIONS = {R.id.tv_question_a, R.id.tv_question_b, R.id.tv_question_c, R.id.tv_question_d};

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * One click per character, so "ACBDA" answers five questions in a row; asserting
     * performClick's result fails the test if the option had no click listener.
     */
    private static void answer(Activity appraisal, String letters) {
        for (char c : letters.toCharArray()) {
            assertTrue(appraisal.findViewById(OPTIONS[c - 'A']).performClick());
        }
    }

    /** From the intro page's 开始测评 to the questionnaire. */
    private static Activity questionnaire() {
        Activity intro = Host.start(RiskEvaluationActivity.class);
        intro.findViewById(R.id.tv_login_btn).performClick();
        // Leaving the intro must finish it; Host.next then waits up to 3000 ms for the next
        // started screen.
        assertTrue(intro.isFinishing());
        Activity appraisal = Host.next(3000);
        assertTrue(appraisal instanceof AppraisalActivity);
        return appraisal;
    }

    @Test
    public void evaluationShowsTheServersResultAndRetestStartsAgain() {
        // The returned record is the server's own, so its riskType shows what the app submitted.
        State.User user = Host.loggedIn("13800000001");
        Activity intro = Host.start(RiskEvaluationActivity.class);
        intro.findViewById(R.id.tv_must_know).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.iv_cancle).performClick();
        assertFalse(notice.isShowing());

        // The intro opened here for the dialog check stays open; questionnaire() starts its own
        // intro.
        Activity appraisal = questionnaire();
        assertEquals("1/5", text(appraisal, R.id.tv_page));
        assertEquals("1.您可接受的最长投资期限是?", text(appraisal, R.id.tv_t));
        assertEquals(View.GONE, appraisal.findViewById(R.id.tv_last).getVisibility());
        // B moves to page 2, and tv_last goes back to page 1, where tv_last is hidden again.
        answer(appraisal, "B");
        assertEquals("2/5", text(appraisal, R.id.tv_page));
        assertEquals("A.10万元以下", text(appraisal, R.id.tv_question_a));
        appraisal.findViewById(R.id.tv_last).performClick();
        assertEquals("1/5", text(appraisal, R.id.tv_page));
        assertEquals(View.GONE, appraisal.findViewById(R.id.tv_last).getVisibility());
        // Five answers from page 1 finish the questionnaire: the result screen opens and the
        // appraisal finishes.
        answer(appraisal, "ACBDA");

        Activity result = Host.next(5000);
        assertTrue(result instanceof RiskResultActivity);
        assertTrue(appraisal.isFinishing());
        // Stored type, shown type and message must all match the server's state, so the screen
        // shows what the server returned.
        assertEquals("平衡型", user.riskType);
        assertEquals("平衡型", text(result, R.id.tv_result));
        assertEquals(Host.server().state.riskMsg("平衡型"), text(result, R.id.tv_msg));

        TextView retest = result.findViewById(R.id.tv_right);
        assertEquals("重测", retest.getText().toString());
        retest.performClick();
        assertTrue(result.isFinishing());
        assertTrue(Host.next(3000) instanceof RiskEvaluationActivity);
    }

    @Test
    public void unfinishedQuestionnaireSendsNothingAndAnswersMapToTypes() {
        State.User user = Host.loggedIn("13800000001");
        Activity appraisal = questionnaire();
        // Four answers leave the fifth page open; Host.next(1000) returning null means no screen
        // started, and a null riskType means nothing was sent.
        answer(appraisal, "DDDD");
        assertEquals("5/5", text(appraisal, R.id.tv_page));
        assertNull(Host.next(1000));
        assertNull(user.riskType);

        answer(appraisal, "D");
        assertEquals("进取型", text(Host.next(5000), R.id.tv_result));
        assertEquals("进取型", user.riskType);

        // Each case runs a fresh questionnaire for the same user, overwriting riskType; c[0] as
        // the assertion message names the failing pattern.
        String[][] cases = {{"AAAAA", "保守型"}, {"ABBBB", "稳健型"}, {"CCCCC", "成长型"}};
        for (String[] c : cases) {
            answer(questionnaire(), c[0]);
            assertEquals(c[0], c[1], text(Host.next(5000), R.id.tv_result));
            assertEquals(c[1], user.riskType);
        }
    }
}
