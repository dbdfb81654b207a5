package com.galnedex.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galnedex.R;
import com.galnedex.light.i18n.TexteDE;
import com.galnedex.light.preferences.Language;

import org.junit.Test;

public class MainStartTest extends AppTest {

    @Test
    public void firstStartAsksForTheLanguageThenMainSpeaksIt() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, main.class);
        main first = start(main.class, launcher);
        assertTrue(first.isFinishing());
        Intent languageIntent = started(first, Language.class);

        Language language = start(Language.class, languageIntent);
        language.findViewById(R.id.button_german).performClick();
        Intent mainIntent = started(language, main.class);

        // the banner is due from the second start on: its help comes first, then main
        main second = start(main.class, mainIntent);
        Intent help = started(second, TextOnly.class);
        TextOnly textOnly = start(TextOnly.class, help);
        textOnly.findViewById(R.id.button1).performClick();
        main shown = start(main.class, started(textOnly, main.class));

        TextView headline = shown.findViewById(R.id.text_headline);
        assertEquals(new TexteDE().MESSAGE_CLICK_AUTO, headline.getText().toString());
    }
}
