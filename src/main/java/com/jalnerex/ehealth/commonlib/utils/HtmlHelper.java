package com.jalnerex.ehealth.commonlib.utils;

/**
 * HTML text helpers.
 */
public class HtmlHelper {

    /**
     * Strips script/style blocks and all tags, turns common entities back into characters and
     * trims the result. For example "&lt;p&gt;a&amp;nbsp;b&lt;/p&gt;" (as markup) becomes "a b".
     */
    public static String htmlRemoveTag(String html) {
        if (html == null) {
            return "";
        }
        String text = html.replaceAll("(?is)<script[^>]*?>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*?>.*?</style>", "")
                .replaceAll("(?i)<br\\s*/?>", "\n")
                .replaceAll("<[^>]+>", "");
        text = text.replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&amp;", "&");
        return text.trim();
    }
}
