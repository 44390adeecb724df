/*
 * Empty abstract base type for the archive package; it declares no members.
 */
package app.effect.archive;

public abstract class ArchiveBase {
}
