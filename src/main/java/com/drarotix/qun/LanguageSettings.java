/*
 * Keeps the app's display language as one int held by a lazily created singleton. The low byte is
 * a language code (1 English, 3 Traditional Chinese, anything else Simplified Chinese), and bit
 * 0x100 means follow the system locale. restoreLanguage and showLanguageDialog first load the
 * stored value through detectLanguage. A choice made in the dialog goes through applyLanguage,
 * which saves it, updates the resource configuration, clears activities and restarts the main
 * screen.
 */
package com.drarotix.qun;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.Locale;

public final class LanguageSettings {

    private static LanguageSettings instance;
    /**
     * Holds the code in the low byte plus the auto bit; for example 258 is 0x100 | 2, meaning
     * follow the system with a Simplified Chinese fallback.
     */
    private int language;

    private void detectLanguage(Context context) {
        // Loads the saved value only while the field is still 0, so later calls keep the choice
        // already in memory.
        if (language == 0) {
            language = SettingHelper.getLocaleType(context);
        }
        // With the auto bit set, a matching system locale overrides the stored code; zh_TW, for
        // example, gives 259 (0x100 | 3), and any other locale keeps the stored value.
        if (isAutoLanguage()) {
            if (Locale.getDefault().getLanguage().startsWith("en")) {
                language = 257;
            } else if (Locale.getDefault().toString().startsWith("zh_CN")) {
                language = 258;
            }  else if (Locale.getDefault().toString().startsWith("zh_TW")) {
                language = 259;
            }
        }
    }

    public static LanguageSettings getInstance() {
        if (instance == null) {
            instance = new LanguageSettings();
        }
        return instance;
    }

    // Bit 0x100 marks that the language follows the system locale.
    private boolean isAutoLanguage() {
        return (language & 0x100) != 0;
    }

    private void applyLanguage(Context context, int selectedLanguage) {
        // Item 0 selects follow-the-system mode; for an unmatched locale the current code just
        // gains the auto bit, or becomes 258 if nothing is set yet.
        if (selectedLanguage == 0) {
            if (Locale.getDefault().getLanguage().startsWith("en")) {
                language = 257;
            } else if (Locale.getDefault().toString().startsWith("zh_CN")) {
                language = 258;
            } else if (Locale.getDefault().toString().startsWith("zh_TW")) {
                language = 259;
            } else {
                if (language > 0) {
                    language |= 0x100;
                } else {
                    language = 258;
                }
            }
        } else {
            // Other items are stored as the plain code without the auto bit, so toLocale maps 1 to
            // English, 3 to Traditional Chinese and 2 to Simplified Chinese.
            language = selectedLanguage;
        }

        SettingHelper.setLocaleType(context, language);
        applyLocale(context);
        Xnw.getInstance().clearActivities();
        try {
            // Sleeps the calling thread for 300 ms before the restart; an interruption is only
            // logged, and the restart still happens.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        MainActivity.jumpReset(context);
    }
    
    private Locale toLocale(int languageCode) {
        Locale myLocale;
        switch (languageCode) {
            case 1:
                myLocale = Locale.ENGLISH;
                break;
            case 3:
                myLocale = Locale.TRADITIONAL_CHINESE;
                break;
            default:
                myLocale = Locale.SIMPLIFIED_CHINESE;
        }
        return myLocale;
    }

    private void applyLocale(Context context) {
        Resources res = context.getResources();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        Locale myLocale;
        int languageCode;
        
        if (isAutoLanguage()) {
            if (Locale.getDefault().getLanguage().startsWith("en")) {
                languageCode = 1;
            } else if (Locale.getDefault().toString().startsWith("zh_CN")) {
                languageCode = 2;
            }  else if (Locale.getDefault().toString().startsWith("zh_TW")) {
                languageCode = 3;
            } else {
                // An unmatched system locale keeps the current code rather than choosing one.
                languageCode = getLanguageCode();
            }
            // The field is rewritten so the auto bit stays set while the code follows the system.
            language = languageCode | 0x100;
        } else {
            // Without the auto bit the whole field equals its low byte, so it is passed to
            // toLocale as it is.
            languageCode = language;
        }
        myLocale = toLocale(languageCode);
        conf.locale = myLocale;
        res.updateConfiguration(conf, displayMetrics);
    }
    
    public void applyIfChanged(Context context) {
        Locale locale = Locale.getDefault();
        String languageStr = locale.toString();
        // en maps to 1, zh_TW to 3 and everything else to 2. With a system locale of fr and a
        // stored non-auto 1, the 2 differs from 1, so applyLocale re-applies English.
        int systemLanguage = languageStr.startsWith("en") ? 1
                                        : (languageStr.startsWith("zh_TW")? 3 : 2);
        if (systemLanguage != getLanguageCode()) {
            applyLocale(context);
        }
    }
    
    public int getLanguageCode() {
        return (language & 0xFF);
    }
    
    public Locale getLocale() {
        return toLocale(getLanguageCode());
    }
    
    public void showLanguageDialog(Context context) {
        detectLanguage(context);
        new MyAlertDialog.Builder(context)
            .setItems(R.array.language_menu, (dialog, which) -> onLanguageItemClick(context, dialog, which))
            .create().show();
    }

    public void restoreLanguage(Context context) {
        detectLanguage(context);
        applyLocale(context);
    }

    private void onLanguageItemClick(Context context, DialogInterface dialog, int which) {
        applyLanguage(context, which);
    }
}
