/*
 * Checks PhoneAreaActivity's region list against the language.json asset, and its use from the
 * login form. The first test binds every adapter position by hand. Plain TextView rows are letter
 * headers that must rise strictly, and other rows are regions whose name must fall under the
 * current header; the listed name-and-code pairs are then compared with the asset's. The second
 * test opens the picker with the intent the login form asked for and clicks Albania. It hands the
 * result back and checks that the form then requests a code for +355.
 */
package com.milalia.tracker.user.login;

import static com.milalia.tracker.AppTestSupport.app;
import static com.milalia.tracker.AppTestSupport.server;
import static com.milalia.tracker.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.milalia.tracker.MyApp;
import com.milalia.tracker.R;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The login form's area picker: the calling codes of language.json, grouped by letter, and a pick. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAreaActivityTest {

    @Test
    public void everyCallingCodeIsListedUnderItsRegionsLetter() throws Exception {
        MyApp app = app();
        PhoneAreaActivity activity = Robolectric.buildActivity(PhoneAreaActivity.class,
                PhoneAreaActivity.getPhoneAreaIntent(app)).setup().get();
        RecyclerView list = list(activity);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();

        List<String> listed = new ArrayList<>();
        // The title starts empty, so any header compares greater. A region row seen before any
        // header fails, because letter never returns an empty string.
        String title = "";
        for (int i = 0; i < rows.getItemCount(); i++) {
            // Rows are created and bound straight from the adapter rather than read from laid-out
            // children, so every position is checked, not just those on screen.
            RecyclerView.ViewHolder holder = rows.createViewHolder(list, rows.getItemViewType(i));
            rows.bindViewHolder(holder, i);
            if (holder.itemView instanceof TextView) {
                String next = ((TextView) holder.itemView).getText().toString();
                // Headers must strictly increase as strings, so a repeated or out-of-order letter
                // fails; "#" sorts before "A", so it can only come first.
                assertTrue(next + " after " + title, next.compareTo(title) > 0);
                title = next;
            } else {
                String name = text(holder.itemView, R.id.area_name);
                // the flag, then the region's name
                name = name.substring(name.indexOf(' ') + 1);
                assertEquals(name, letter(name), title);
                // given below is built as name, space, plus sign, code, so area_code must show the
                // plus sign for the lists to match.
                listed.add(name + " " + text(holder.itemView, R.id.area_code));
            }
        }

        List<String> given = new ArrayList<>();
        for (JsonElement region : JsonParser.parseReader(new InputStreamReader(app.getAssets().open("language.json"),
                StandardCharsets.UTF_8)).getAsJsonArray()) {
            given.add(region.getAsJsonObject().get("regionName").getAsString() + " +"
                    + region.getAsJsonObject().get("callingCode").getAsString());
        }
        // Both lists are sorted in natural order, so only the pairs and how often each occurs must
        // agree, not the order of the rows.
        listed.sort(null);
        given.sort(null);
        assertEquals(given, listed);
    }

    @Test
    public void aPickedCallingCodeIsTheOneTheLoginFormSendsTheCodeTo() {
        MyApp app = app();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.getLoginIntent(app)).setup().get();
        login.findViewById(R.id.phone_area).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        PhoneAreaActivity picker = Robolectric.buildActivity(PhoneAreaActivity.class, asked.intent).setup().get();

        RecyclerView list = list(picker);
        // Only the children the list has laid out are searched, so Albania's row must be among
        // those drawn; every matching row is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (!(row instanceof TextView) && text(row, R.id.area_name).endsWith(" Albania")) {
                row.performClick();
            }
        }
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Robolectric does not deliver results on its own; receiveResult passes the picker's
        // result intent to the login form.
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("+355", text(login.getWindow().getDecorView(), R.id.phone_area));

        // Adds the nanoTime remainder to 600000000, so a remainder of 12345678 gives 612345678, a
        // number that varies from run to run.
        String phone = String.valueOf(600000000L + System.nanoTime() % 100000000L);
        ((EditText) login.findViewById(R.id.edit_user_name)).setText(phone);
        login.findViewById(R.id.count_down).performClick();
        // The code is looked up under +355, so finding it proves the picked calling code went out
        // with the request.
        waitFor(() -> server().smsCode("+355", phone) != null);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The index letter a region's name is listed under: its first letter, accents dropped. */
    private static String letter(String name) {
        // NFD decomposition splits an accented capital into its base letter plus a combining mark,
        // so a name starting with Å indexes under A. Anything outside A to Z gives "#". charAt(0)
        // throws on an empty name.
        char first = Normalizer.normalize(name, Normalizer.Form.NFD).toUpperCase(Locale.ROOT).charAt(0);
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /** The list inside the IndexableLayout. */
    private static RecyclerView list(Activity activity) {
        // Relies on the RecyclerView being the first child of the index layout.
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.index_layout)).getChildAt(0);
    }
}
