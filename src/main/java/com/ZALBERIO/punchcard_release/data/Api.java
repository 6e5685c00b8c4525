/*
 * Empty interface that declares no members.
 */
package com.ZALBERIO.punchcard_release.data;

public interface Api {

}
