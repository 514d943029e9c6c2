package com.lanvavex.nic.lanvavex;

/** The entry of an old (legacy) registration: the form of the event in extra `Event` ("1", "2" or "4"). */
public class legicyEntryPI extends OnlineEntryForm {
    @Override
    protected FormEvent formEvent() {
        String code = getIntent().getStringExtra("Event");
        if ("2".equals(code)) {
            return deathregistrationnew.DEATH;
        }
        return "4".equals(code) ? MarriageRegisNew.MARRIAGE : BregistrationNew.BIRTH;
    }

    @Override
    protected String entryType() {
        return "L";
    }
}
