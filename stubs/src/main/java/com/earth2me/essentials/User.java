// Stand-in for EssentialsX's User: a player's balance, which no payment takes past Essentials' default maximum.
package com.earth2me.essentials;

import java.math.BigDecimal;

import net.ess3.api.MaxMoneyException;

public class User {
	private static final BigDecimal MAX_MONEY = new BigDecimal("10000000000000");
	private BigDecimal money = BigDecimal.ZERO;

	public BigDecimal getMoney() {
		return money;
	}

	public void setMoney(BigDecimal money) {
		this.money = money;
	}

	/** Adds to the balance; where the sum would pass the maximum, throws and changes nothing. */
	public void giveMoney(BigDecimal amount) throws MaxMoneyException {
		BigDecimal sum = money.add(amount);
		if (sum.compareTo(MAX_MONEY) > 0) {
			throw new MaxMoneyException();
		}
		money = sum;
	}
}
