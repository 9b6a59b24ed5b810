/*
 * Password key listener with CardNoKeyListener's behavior, built from the same Nocard_pay.
 */
package com.fentenix.pay.channel.gamepay;

/**
 * 卡密码输入: 与卡号相同的字符(密码印在卡上, 按4位分组显示)
 */
final class PasswordKeyListener extends CardNoKeyListener {
    PasswordKeyListener(Nocard_pay pay) {
        super(pay);
    }
}
