/*
 * Wraps a list of name and content pairs, each returned exactly as stored. The item type is inner,
 * so it needs an enclosing instance.
 */
package com.pribenex.app.bean;

import java.util.List;

public class GameStrategyGuideBean {
    private List<instructionsItem> instructionsList;

    public List<instructionsItem> getInstructionsList() {
        return instructionsList;
    }

    public class instructionsItem {
        private String name, content;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }
    }
}
