/*
 * Builds a flat XML string from an element name and alternating field-name and value arguments,
 * for callers in this package. Only the static method can be used, since the constructor is
 * private.
 */
package com.bratetix.smack.xml;

/**
 * The XML text of the chat extensions: {@code <element><field>value</field>…</element>}, fields in
 * the given order, null values left out, {@code & < >} escaped.
 */
final class XmlText {

    private XmlText() {
    }

    /**
     * Arguments come in name and value pairs: of("a", "b", "1", "c", null) gives <a><b>1</b></a>.
     * An odd count makes fieldsAndValues[i + 1] throw ArrayIndexOutOfBoundsException.
     */
    static String of(String element, String... fieldsAndValues) {
        StringBuilder builder = new StringBuilder();
        builder.append('<').append(element).append('>');
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            String value = fieldsAndValues[i + 1];
            if (value != null) {
                builder.append('<').append(fieldsAndValues[i]).append('>');
                // & is replaced first, so the & that the later &lt; and &gt; bring in is not
                // escaped a second time.
                builder.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
                builder.append('<').append('/').append(fieldsAndValues[i]).append('>');
            }
        }
        builder.append('<').append('/').append(element).append('>');
        return builder.toString();
    }
}
