package us.alrerex.utils;

public class StringCutter {

    /**
     * Takes the text after tagName and before the next closingTag, e.g. ("<a>x</a>", "<a>",
     * "</a>", 0) gives 3..4, so "x". Without both tags the result is "".
     */
    public static String cutFromString(String base, String tagName, String closingTag, int fromIndex) {
        String output;
        int indexStart = base.indexOf(tagName, fromIndex) + tagName.length();
        int indexEnd = base.indexOf(closingTag, indexStart);
        // indexStart equals tagName.length() - 1 when the opening tag was not found
        if (indexStart != tagName.length() - 1 && indexEnd != -1)
            output = base.substring(indexStart, indexEnd);
        else
            output = "";
        return output;
    }

    /**
     * Each search resumes at the previous closing tag, and an opening tag with no closing tag
     * after it ends the search. With no match the result is one empty string.
     */
    public static String[] cutFromStringToArray(String base, String tagName, String closingTag, int fromIndex) {
        String output = "";
        int indexStart;
        int indexEnd;
        do {
            indexStart = base.indexOf(tagName, fromIndex) + tagName.length();
            indexEnd = base.indexOf(closingTag, indexStart);
            fromIndex = indexEnd;
            if (indexStart != tagName.length() - 1 && indexEnd != -1)
                output = output + base.substring(indexStart, indexEnd) + "\n";
        } while (indexStart != tagName.length() - 1 && indexEnd != -1);
        return output.split("\n");
    }
}
