/*
 * Moves money between the player's Vault balance and the edited region's bank with deposit or
 * withdraw and an amount or "all". The amount is checked against the source side before both sides
 * are updated.
 */
package homestead.commands.subcommands;

import homestead.Plugin;
import homestead.core.sessions.RegionEditSession;
import homestead.core.structures.Region;
import homestead.utils.formatters.Formatters;
import homestead.utils.others.NumberUtils;
import homestead.utils.player.PlayerUtils;

import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegionBankSubCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            Region region = RegionEditSession.getRegion(player);
            if (region == null) { PlayerUtils.sendMessageFromConfig(player, "commands.playerHasNoRegions"); return true; }

            boolean deposit = args.length > 1 && args[1].equals("deposit");
            if (args.length < 3 || !deposit && !args[1].equals("withdraw")) { PlayerUtils.sendUsage(player, "bank"); return true; }

            // A deposit is limited by the player's wallet, and a withdrawal is limited by the
            // region's bank.
            double available = deposit ? Plugin.economy.getBalance(player) : region.getBank();
            Double amount = args[2].equals("all") ? available : NumberUtils.parseDouble(args[2]);
            // Because && binds before ||, the positive-amount check applies only to typed numbers.
            // With "all", a zero balance passes and moves 0.
            if (amount == null || amount <= 0 && !args[2].equals("all")) { PlayerUtils.sendUsage(player, "bank"); return true; }
            if (amount > available) {
                PlayerUtils.sendMessageFromConfig(player, deposit ? "commands.notEnoughMoney" : "commands.notEnoughBankMoney");
                return true;
            }

            // Example: with a bank of 100, "withdraw 30" pays the player 30 and leaves 70 in the
            // bank.
            if (deposit) Plugin.economy.withdrawPlayer(player, amount);
            else Plugin.economy.depositPlayer(player, amount);
            region.setBank(region.getBank() + (deposit ? amount : -amount));

            PlayerUtils.sendMessageFromConfig(player, deposit ? "commands.bankDepositSuccess" : "commands.bankWithdrawSuccess",
                    Map.of("{amount}", Formatters.getBalance(amount), "{bank}", Formatters.getBalance(region.getBank())));
            return true;
        }
        return false;
    }

}
