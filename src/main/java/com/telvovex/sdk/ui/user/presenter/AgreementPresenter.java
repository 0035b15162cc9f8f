/*
 * Supplies the fixed Chinese-language user agreement shown by AgreementPage; the text is a
 * constant field and getAgreementText returns it unchanged, with no loading or formatting.
 */
package com.telvovex.sdk.ui.user.presenter;

import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.login.AgreementPage;

public final class AgreementPresenter extends Presenter<AgreementPage> {
    /**
     * Paragraphs are separated by newline characters, so the numbered clauses appear on separate
     * lines only where the page renders line breaks.
     */
    private String agreementText = "Qelta——用电脑玩手机游戏\nQelta提供服务的使用者，若您不接受此条款，请勿使用平台提供的服务；一旦使用，表明您已同意以下条款。若您违背以下条款，Qelta有权在您不知情的情况下，禁止您进入Qelta，或采取法律措施。\n一、用户在Qelta上发布或产生的信息内容、数据由用户及Qelta共同所有，任何其他组织或个人未经用户本人及Qelta授权同意，不得复制、转载、擅改其内容，如若转载请注明出处。用户不得在Qelta发布含有下列内容的信息：\n1）违反国家宪法所规定的基本原则的；\n2）危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；\n3）损害国家荣誉和利益的；\n4）煽动民族仇恨、民族歧视，破坏民族团结的；\n5）破坏国家宗教政策，宣扬邪教和封建迷信的；\n6）散布谣言，扰乱社会秩序，破坏社会稳定的；\n7）散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的；\n8）侮辱或者诽谤他人，侵害他人合法权益的；\n9）含有法律、行政法规禁止的其他内容的；\n10）其他Qelta认为不适当在此发布的内容，Qelta保留删除和变更上述相关信息的权利。造成用户损失的，用户自行承担。\n二、用户应保证提供真实的注册信息，确保信息是正确且完整的，用户相关信息变更时需及时更新相关内容。当由于信息不真实而造成任何损失时，Qelta不承担任何损失责任。\n三、请用户保管好自己的账户信息，一旦账号信息丢失或泄露，Qelta不承担任何损失责任。\n四、Qelta不能保证提供的服务能够满足用户的所有要求，也不能保证已存在的服务是否会在使用时中断，以及服务的及时性、安全性、准确性也不能保证。\n五、用户因违反有关法律、法规或协议规定中的任何条款而给Qelta或任何第三方造成的损失，用户同意承担由此造成的一切损害赔偿责任。\n六、在法律允许的范围内，Qelta保留对本协议任何条款的解释权和随时变更的权利。";

    public AgreementPresenter(AgreementPage agreementPage) {
        super(agreementPage);
    }

    public final String getAgreementText() {
        return this.agreementText;
    }
}
