/* Stand-in for Jep 3's PrefixTreeDumper (see README): prints the parsed expression. */
package com.singularsys.jep.walkers;

import com.singularsys.jep.parser.Node;

public class PrefixTreeDumper {
    public void walk(Node node) {
        // Prints the text only, not Jep's node-by-node tree.
        System.out.println(node);
    }
}
