package de.sollavex.commons.entity.repository.auditing;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for revisions, including the id of the selected revision.
 * 
 * 
 */
public class RevisionsContainer {

    /** all revisions of an object. */
    private List<RevisionWrapper> revisions;

    /** the currently selected revision. */
    private Integer selectedRevision;

    /** The id ob the versioned object. */
    private String objectId;

    /** The revision the current values are matching. */
    private RevisionWrapper currentRevision;

    /**
     * Instantiates a new revisions container.
     * 
     * @param revisions
     *            the revisions to wrap
     */
    public RevisionsContainer(final List<RevEntity> revisions) {
        // Wrappers keep the input order, which is expected to run from first to last revision. A
        // null list throws here.
        this.revisions = new ArrayList<RevisionWrapper>(revisions.size());
        for (RevEntity rev : revisions) {
            this.revisions.add(new RevisionWrapper(rev));
        }
        if (!getRevisions().isEmpty()) {
            // The newest revision is preselected by writing the field directly, so currentRevision
            // stays null until setSelectedRevision is called.
            this.selectedRevision = getRevisions().get(getRevisions().size() - 1).getId();
        } else {
            // -1 marks the empty case. isUpToDate still returns false for it because it checks for
            // an empty list first.
            this.selectedRevision = -1;
        }
    }

    /**
     * Gets the current revision this objects values are based upon.
     * 
     * @return the current revision
     */
    public RevisionWrapper getCurrentRevision() {
        return currentRevision;
    }

    /**
     * Gets the id of the versioned object.
     * 
     * @return the object id
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * Gets the revisions.
     * 
     * @return the revisions
     */
    public List<RevisionWrapper> getRevisions() {
        return revisions;
    }

    /**
     * Gets the selected revision.
     * 
     * @return the selected revision
     */
    public Integer getSelectedRevision() {
        return selectedRevision;
    }

    /**
     * Checks if the local values have the current latest revision.
     * 
     * @return true, if are up to date
     */
    public boolean isUpToDate() {
        if (getRevisions().isEmpty()) {
            return false;
        }
        // revisions are ordered from first to last, so we take the last one:
        RevisionWrapper lastRevision = getRevisions().get(getRevisions().size() - 1);
        // equals is used because getId returns an int that is boxed, and == on two Integer objects
        // compares references.
        return selectedRevision != null && selectedRevision.equals(lastRevision.getId());
    }

    /**
     * @see #currentRevision
     * 
     * @param currentRevision
     *            the current revision to set
     */
    public void setCurrentRevision(final RevisionWrapper currentRevision) {
        this.currentRevision = currentRevision;
    }

    /**
     * @see #objectId
     * 
     * @param objectId
     *            the object id to set
     */
    public void setObjectId(final String objectId) {
        this.objectId = objectId;
    }

    /**
     * @see #revisions
     * 
     * @param revisions
     *            the revisions to set
     */
    public void setRevisions(final List<RevisionWrapper> revisions) {
        // The list is replaced without touching the selection. Call setSelectedRevision afterwards
        // so currentRevision is looked up in the new list.
        this.revisions = revisions;
    }

    /**
     * @see #selectedRevision
     * 
     * @param selectedRevision
     *            the selected revision to set
     */
    public final void setSelectedRevision(final Integer selectedRevision) {
        this.selectedRevision = selectedRevision;
        // Cleared first, so a null id or an id not in the list leaves no stale current revision.
        setCurrentRevision(null);
        if (selectedRevision == null) {
            return;
        }
        for (RevisionWrapper rev : getRevisions()) {
            // The first match wins if ids repeat.
            if (selectedRevision.equals(rev.getId())) {
                setCurrentRevision(rev);
                break;
            }
        }
    }
}
