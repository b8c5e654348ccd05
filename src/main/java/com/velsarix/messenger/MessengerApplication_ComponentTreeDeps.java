/*
 * Empty final class with no members besides its implicit constructor.
 */
package com.velsarix.messenger;

public final class MessengerApplication_ComponentTreeDeps {
}
