// Stand-in for the Vault economy API.
package net.milkbowl.vault.economy;

public class EconomyResponse {
}
