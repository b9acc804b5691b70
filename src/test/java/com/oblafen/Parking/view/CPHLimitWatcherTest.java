/*
 * Attaches a CPHLimitWatcher subclass to a plain EditText and records each callback as a string in
 * events, so tests check the order and the last event. Keys go in one character at a time, so the
 * watcher sees each change just as a typed key would arrive. Two setups are covered: a maximum of
 * 7 with no fixed head, and a maximum of 6 with the head joined in before the plate is judged.
 */
package com.oblafen.Parking.view;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Plate-length watcher: letters typed become capitals, I and O are refused, nothing past the
 * maximum length is kept, and a plate is judged once it is complete, with the fixed head joined in.
 */
@RunWith(RobolectricTestRunner.class)
public class CPHLimitWatcherTest {

    /**
     * JUnit creates a new instance for each test, so this list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    private EditText field(int max, String head) {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        // Each overridden hook only records its name and plate text, which makes the watcher's
        // decisions visible as events.
        et.addTextChangedListener(new CPHLimitWatcher(et, max, head) {
            @Override
            public void onCPHIsvalid(String cph) {
                events.add("valid " + cph);
            }

            @Override
            public void onCPHIsInvalid(String cph) {
                events.add("invalid " + cph);
            }

            @Override
            protected void queryInAndOutCPH(String cph) {
                events.add("partial " + cph);
            }

            @Override
            protected void onLetterIncludeIO() {
                events.add("IO");
            }

            @Override
            protected void overMaxNumChar() {
                events.add("over");
            }
        });
        return et;
    }

    private static void type(EditText et, String keys) {
        // Each append fires the watcher once, as one key would.
        for (char c : keys.toCharArray()) {
            et.getText().append(c);
        }
    }

    @Test
    public void typingAPlateKeepsItsRules() {
        EditText et = field(7, "");
        // Eight keys are typed: b becomes B and o is refused, leaving seven characters, which is
        // exactly the maximum.
        type(et, "粤bo12345");
        assertEquals("粤B12345", et.getText().toString());
        // The third event is the refusal of o.
        assertEquals("IO", events.get(2));
        assertEquals("valid 粤B12345", events.get(events.size() - 1));

        // An eighth character past the maximum of 7 is dropped and reported as over.
        type(et, "6");
        assertEquals("粤B12345", et.getText().toString());
        assertEquals("over", events.get(events.size() - 1));
    }

    @Test
    public void fixedHeadIsJudgedWithTheTypedPart() {
        EditText et = field(6, "粤");
        type(et, "B1234");
        // Five typed characters are not yet complete, so the partial plate is reported without the
        // head.
        assertEquals("partial B1234", events.get(events.size() - 1));
        type(et, "I");
        assertEquals("IO", events.get(events.size() - 1));
        // The sixth typed character completes the plate, which is judged with the head as 粤B12345.
        type(et, "5");
        assertEquals("valid 粤B12345", events.get(events.size() - 1));
    }
}
