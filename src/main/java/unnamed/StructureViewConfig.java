/*
 * Holds a structure view setup: a name, a type, a size and a list of NamedList groups of
 * GenericLinkedView structure types. The no-argument constructor builds a default with size 14 and
 * one group holding a single list type. The Element constructor reads the same data from XML,
 * where each group's type elements give list, binary tree, array or hash table types according to
 * a kind text. Every element name, kind value and default comes from a string table built when the
 * class loads. The getters return the fields themselves, including the group list, which can be
 * changed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solsavo.viewer.presentation.GenericLinkedView;

import org.w3c.dom.Element;

public class StructureViewConfig
{
    /**
     * Table of 38 texts, indices 0 to 37, filled once in the static block.
     */
    private static String[] strings;
    private String name;
    private String type;
    /**
     * The size is 14 by default and comes from an integer child element when the config is read
     * from XML.
     */
    private int size;
    /**
     * Each element is a NamedList whose items are structure type objects.
     */
    private List groups;

    /**
     * The name is never set here, so getName returns null for a default config.
     */
    public StructureViewConfig()
    {
        type = strings[1];
        size = 14;
        groups = new ArrayList();
        NamedList group = new NamedList();
        NamedList.setName(group, strings[6]);
        NamedList.setItems(group, new ArrayList());
        NamedList c = group;
        //noinspection unchecked
        NamedList.getModifiableItems(c).add(new GenericLinkedView.ListStructureType(strings[3], strings[2], strings[4], strings[0], "", strings[5], null));
        //noinspection unchecked
        groups.add(c);
    }

    public StructureViewConfig(Element root) throws ValidationException
    {
        // The name, type and size are read from children named by strings[33], [14] and [24], each
        // with the same true flag that every XmlUtil read here passes.
        name = XmlUtil.getChildText(root, strings[33], true);
        type = XmlUtil.getChildText(root, strings[14], true);
        size = XmlUtil.getChildInt(root, strings[24], true);
        groups = new ArrayList();
        //noinspection unchecked
        Iterator i = XmlUtil.getChildren(root, strings[15]).iterator();
        // The do loop with a break at the top behaves as a plain while over the iterator, and it
        // ends when the groups run out.
        do
        {
            if(!i.hasNext())
                break;
            Element e = (Element)i.next();
            // Each group gets its name and an empty list before its types are added, so a group
            // without any matching type element is still kept, empty.
            NamedList group = new NamedList();
            NamedList.setName(group, XmlUtil.getChildText(e, strings[23], true));
            NamedList.setItems(group, new ArrayList());
            NamedList c = group;
            //noinspection unchecked
            Iterator typeIterator = XmlUtil.getChildren(e, strings[10]).iterator();
            do
            {
                if(!typeIterator.hasNext())
                    break;
                Element typeElement = (Element)typeIterator.next();
                // The kind picks the type to build, and a kind matching none of the four is
                // skipped without error. The types read 5 child texts for a list, 11 for a binary
                // tree, 4 for an array and 7 for a hash table. Indices 27 and 21 are shared by the
                // list, tree and hash types, 28 by the tree and hash types, and 37 and 18 by the
                // array and hash types.
                String kind = XmlUtil.getChildText(typeElement, strings[17], true);
                if(kind.equals(strings[11]))
                    //noinspection unchecked
                    NamedList.getModifiableItems(c).add(new GenericLinkedView.ListStructureType(XmlUtil.getChildText(typeElement, strings[30], true), XmlUtil.getChildText(typeElement, strings[13], true), XmlUtil.getChildText(typeElement, strings[25], true), XmlUtil.getChildText(typeElement, strings[27], true), "", XmlUtil.getChildText(typeElement, strings[21], true), null));
                else
                if(kind.equals(strings[29]))
                    //noinspection unchecked
                    NamedList.getModifiableItems(c).add(new GenericLinkedView.BinaryTreeStructureType(XmlUtil.getChildText(typeElement, strings[34], true), XmlUtil.getChildText(typeElement, strings[9], true), XmlUtil.getChildText(typeElement, strings[32], true), XmlUtil.getChildText(typeElement, strings[27], true), XmlUtil.getChildText(typeElement, strings[28], true), XmlUtil.getChildText(typeElement, strings[31], true), XmlUtil.getChildText(typeElement, strings[26], true), XmlUtil.getChildText(typeElement, strings[21], true), XmlUtil.getChildText(typeElement, strings[16], true), XmlUtil.getChildText(typeElement, strings[8], true), XmlUtil.getChildText(typeElement, strings[19], true), null));
                else
                if(kind.equals(strings[20]))
                    //noinspection unchecked
                    NamedList.getModifiableItems(c).add(new GenericLinkedView.ArrayStructureType(XmlUtil.getChildText(typeElement, strings[37], true), XmlUtil.getChildText(typeElement, strings[22], true), XmlUtil.getChildText(typeElement, strings[18], true), XmlUtil.getChildText(typeElement, strings[35], true), null));
                else
                if(kind.equals(strings[7]))
                    //noinspection unchecked
                    NamedList.getModifiableItems(c).add(new GenericLinkedView.HashTableStructureType(XmlUtil.getChildText(typeElement, strings[37], true), XmlUtil.getChildText(typeElement, strings[18], true), XmlUtil.getChildText(typeElement, strings[12], true), XmlUtil.getChildText(typeElement, strings[36], true), XmlUtil.getChildText(typeElement, strings[27], true), XmlUtil.getChildText(typeElement, strings[28], true), XmlUtil.getChildText(typeElement, strings[21], true), null));
            } while(true);
            //noinspection unchecked
            groups.add(c);
        } while(true);
    }

    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return type;
    }

    public int getSize()
    {
        return size;
    }

    /**
     * Returns the list itself, so changes a caller makes to it change this config.
     */
    public List getGroups()
    {
        return groups;
    }

    /**
     * Only a one-character input has its char XOR-ed with a fixed constant.
     */
    private static char[] toXorChars(String a)
    {
        char[] ac = a.toCharArray();
        if(ac.length == 1)
            ac[0] ^= '0';
        return ac;
    }

    /**
     * XORs each char in place with one of five keys, chosen by index mod 5, and interns the
     * result.
     */
    private static String fromXorChars(char[] ac)
    {
        int i = ac.length;
        for(int j = 0; j < i; j++)
        {
            char[] c = ac;
            int j1 = j;
            c[j1] ^= j % 5 != 0 ? j % 5 != 1 ? j % 5 != 2 ? j % 5 != 3 ? '0' : '\002' : 'Z' : '_' : '#';
        }

        return (new String(ac)).intern();
    }

    static 
    {
        strings = (new String[] {
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), 
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), 
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), 
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))
        });
    }

}
