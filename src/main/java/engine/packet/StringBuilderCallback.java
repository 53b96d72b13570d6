/*
 * Encode callback that appends each encoded string to a shared StringBuilder and follows it with a
 * separator character unless omitSeparator is set, so successive packets stay delimited.
 */
package engine.packet;

public final class StringBuilderCallback implements PacketCodec.EncodeCallback<String> {
    public final StringBuilder builder;
    public final boolean omitSeparator;

    public StringBuilderCallback(StringBuilder builder, boolean omitSeparator) {
        this.builder = builder;
        this.omitSeparator = omitSeparator;
    }

    @Override
    public final void accept(String value) {
        // 字符追加到末尾
        this.builder.append(value);
        if (!this.omitSeparator) {
            this.builder.append('\u001e');
        }
    }
}
