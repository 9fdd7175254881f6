// Stand-in for the host framework, which is not in this repository: only what the plug-in calls.
package net.brirodor.gui.widget;

/**
 * What the host hands on with a file; the plug-in does not read it.
 */
public final class FileType
{
}
