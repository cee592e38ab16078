/*
 * Writes one FieldRef as a table row into the buffer shared by the whole chain. The constructor
 * reads the ref's place in its chain once. write then emits the toggle mark, type name, optional
 * array component and declaring class, instance label, and root notes, and adds the detail columns
 * when the row is expanded.
 */
package com.teltanix.reference;

import com.teltanix.reference.page.ScanPage;
import com.teltanix.reference.result.ReferenceReport;
import com.teltanix.reference.util.ClassNames;
import com.teltanix.reference.util.ClassNames$Renderer;
import com.teltanix.reference.util.FieldEntry;

/**
 * Converts a field reference into a html table row. 
 */
public class ReferenceChain$Row extends ClassNames$Renderer {

	private final boolean last;
	private final boolean first;
	private final FieldEntry edge;
	private final int chainNumber;
	private final int index;
	private final String instanceLabel;

	public ReferenceChain$Row(StringBuffer buffer, FieldRef ref, ReferenceReport report, ScanPage page) {
		// The row label is "chain.index", so the first ref of chain 3 is labelled "3.0".
		super(buffer, ref.valueNode, ref.chain.number + "." + ref.index, report, page);
		index = ref.index;
		chainNumber = ref.chain.number;
		edge = ref.fieldEdge;
		last = ref.chain.isLast(ref);
		first = ref.chain.isFirst(ref);
		// Built once because write prints it and both width checks count its length.
		instanceLabel = "@" + node.identity + "." + edge.getFieldName() + edge.getPath();
	}
	
	public void write() {
		// With links turned off, rows get a plain "+-" and no diff-color wrapper, even when a diff
		// exists.
		boolean collapse = AppConfig.getInstance().linksEnabled();

		if (hasDiff() && collapse) append("<diff-color>");
		append(
				collapse
					?
						"<a href=\""+page.url()+"?expand="+expandParam+"&amp;"+queryParams+"#ref"+chainNumber+"\" title=\"" + 
						ClassNames.toggleTitle(expanded)+"\">+</a>-"
					:
						"+-");
		if (expanded) append("<b>");
		append(" " + node.type.displayName());

		// For an array the component label and declaring class sit inside the brackets, as in
		// "[Comp(Decl)]".
		if (node.type.isArray()) {
			append("[");
			writeComponentLabel();
		}
		if (!edge.isDeclaredInRoot()) {
			writeDeclaringClass();
		}
		if (node.type.isArray()) append("]");

		append(instanceLabel);

		// add root info
		if (last && first) {
			append("<add-info>Root, Refers to instance</add-info>");
		} else if (last) {
			append("<add-info>Root</add-info>");
		} else if (first) {
			append("<add-info>Refers to instance</add-info>");
		}

		if (expanded) {
			append("</b>");
			writeDetails();
		}
		
		if (hasDiff() && collapse) append("</diff-color>");
		append(AppConfig.getInstance().rowEnd());
	}

	private void writeDetails() {
		append(node.detailsStart());
        // cut column except first row
        if (index != 0) {
            String excludeUrl = AppConfig.getInstance().excludeUrl();
            String cutHelpUrl = AppConfig.getInstance().cutHelpUrl();
            String toolTip = "Cut reference graph at this node to simulate release";
            String className = ClassNames.urlEncode(node.type.name);
            append("<space/>[ <a href=\""+excludeUrl+"?exclude="+className+"\" title=\"" + toolTip + "\">cut</a>");
            toolTip = "More information about 'cut'";
            append(" <a href=\""+cutHelpUrl+"\" title=\"" + toolTip + "\">?</a> ]");
        }
		append(node.declaredInStart());
		append(edge.formatDeclaredIn());
		append(node.typeStart());
		append(edge.formatType());
		append(edge.formatName());
		append(edge.formatModifiers());
		append(edge.formatArrayIndex());
	}

	private void writeComponentLabel() {
		String label = node.type.componentName();
		// Width budget of 110 characters. With a row label of 5, a component of 60 and an instance
		// label of 50, the total is 115, so ".." is written instead.
		boolean fit = rowLabel.length() + label.length() + instanceLabel.length() < 110;
		append(
				fit
			?
				label
			:
				".."
			);
	}
	

    private void writeDeclaringClass() {
        String label = edge.getDeclaringClassName();
        // Uses the same 110-character budget as the component label, shortened to "(..)" when it
        // does not fit.
        boolean fit = rowLabel.length() + label.length() + instanceLabel.length() < 110;
        String labelFacet =
                fit
                    ?
                        "("+label+")"
                    :
                        "(..)";
        append(labelFacet);
    }

}
