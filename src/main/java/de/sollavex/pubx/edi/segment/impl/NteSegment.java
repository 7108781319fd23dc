/*
 * Holds a note reference code and a free-form message as plain strings. The class has no parent
 * type, segment name or EDI rendering, so its only outputs are the two getters and the debug
 * string from toString().
 */
package de.sollavex.pubx.edi.segment.impl;

/**
 * Freitext.
 *
 */
public class NteSegment
{

    private String noteReferenceCode;
    private String freeFormMessage;

    public String getNoteReferenceCode()
    {
        return this.noteReferenceCode;
    }

    public void setNoteReferenceCode(final String noteReferenceCode)
    {
        this.noteReferenceCode = noteReferenceCode;
    }

    public String getFreeFormMessage()
    {
        return this.freeFormMessage;
    }

    public void setFreeFormMessage(final String freeFormMessage)
    {
        this.freeFormMessage = freeFormMessage;
    }

    @Override
    public String toString()
    {
        // Null fields print as the text null.
        final StringBuilder sb = new StringBuilder("NteSegment{");
        sb.append("noteReferenceCode='").append(this.noteReferenceCode).append('\'');
        sb.append(", freeFormMessage='").append(this.freeFormMessage).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
