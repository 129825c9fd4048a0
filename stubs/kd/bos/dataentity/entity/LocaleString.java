// Stand-in of the platform's multilingual text: one text per locale, falling back to zh_CN.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocaleString {
    private final Map<String, String> texts = new HashMap<String, String>();

    public static LocaleString fromMap(Map<String, String> map) {
        LocaleString localeString = new LocaleString();
        if (map != null) {
            localeString.texts.putAll(map);
        }
        return localeString;
    }

    public String getLocaleValue() {
        String text = texts.get(Locale.getDefault().toString());
        return text != null ? text : texts.get("zh_CN");
    }
}
