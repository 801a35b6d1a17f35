/*
 * Builds one list entry for a JDI Method. The constructor derives the display description, a sort
 * key, an inheritance distance, per-argument access relations and method flags, then hands them to
 * MethodInfo.initialize. buildParameters turns argument type names, the generic signature (through
 * parseArgumentTypes) and, when present, local variable info into SignatureItems. Entries sort by
 * sort key, then distance, then description, and equals and hashCode use the same three fields, so
 * they agree with compareSignature; compareOrder instead uses the order given by the caller.
 */
package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Method;
import com.sun.jdi.NativeMethodException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class MethodEntry extends MethodInfo {
	/**
	 * Returned by inheritanceDistance when neither type lies on the other's superclass chain or
	 * the VM call fails, so such entries sort after related ones.
	 */
	private static final int MAX_DISTANCE = 10000;
	private Method method;
	private boolean accessible;
	private String signature2; 
	/**
	 * Superclass steps between the declaring and invoking types, from inheritanceDistance; the
	 * second sort key.
	 */
	private int distance;    
	private String description;  
	private String sortKey; 
	/**
	 * Position supplied by the caller, compared only by compareOrder.
	 */
	private int order;
	private ReferenceType declaringType;
	private static String[] strings = { decryptString(toCharBuffer("")), decryptString(toCharBuffer("")), decryptString(toCharBuffer("")), decryptString(toCharBuffer("")), decryptString(toCharBuffer("")), decryptString(toCharBuffer("")), decryptString(toCharBuffer("")), decryptString(toCharBuffer("")), decryptString(toCharBuffer("")), decryptString(toCharBuffer("")), decryptString(toCharBuffer("")), decryptString(toCharBuffer("")) };
	/**
	 * arguments must hold TypedItem objects and editors VariableEntry objects, since both are cast
	 * without checks; varargsArgs, when not null, needs at least one element per argument and is
	 * changed in place.
	 */
	public MethodEntry(Method method, boolean[] varargsArgs,ReferenceType refType, ReferenceType invokeType,List arguments, List editors, List signatureTypeParameters, GenericResolver genericResolver,int order, ReferenceType methodType,boolean longTypename, boolean hideSignatureTypeArgs) 
	{
		this.method=method;
		accessible=this.method.isPublic()||this.method.isProtected();
		String signature1 =JdiSafe.getMemberSignature(this.method);
		signature2 =JdiSafe.getMemberGenericSignature (this.method);
		// One-element arrays act as out-parameters, so buildParameters can return the return type
		// name and its short cast form alongside the parameter list.
		String[]returnTypeSignature=new String[1];
		String[]returnTypeCast=new String[1];
		List parameters=buildParameters(this.method,signatureTypeParameters,returnTypeSignature,returnTypeCast,signature2,hideSignatureTypeArgs);
		boolean isConstructor=this.method.isConstructor();
		List typeArguments=null;
		// Only constructors get type arguments, resolved from the invoking type.
		if(isConstructor)
		{typeArguments=genericResolver.findTypeArgs(invokeType);}
		this.order=order;
		// An explicit methodType overrides the method's own declaring type, and all later access
		// and distance checks use it.
		if(methodType!=null)
		{ this.declaringType=methodType;}
		else {this.declaringType=JdiSafe.getDeclaringType((TypeComponent)this.method);
		}
		// Records, for each argument, how its type relates to the declaring type.
		AccessLevel[]argType=new AccessLevel[arguments.size()];  
		for(int i=0;i<arguments.size();++i) 
		{
			ReferenceType refTypeSource=(ReferenceType)((TypedItem)arguments.get(i)).getType().getNativeType();
			argType[i]= AccessUtil.relationOf(declaringType,(Type)refTypeSource);
			// A flagged argument whose type is related as SUPER, with both types classes, loses
			// its flag when the method is private, or when the class found by findDirectSubclassOf
			// is not accessible at class scope.
			if (varargsArgs!=null && varargsArgs[i] && argType[i]==AccessLevel.SUPER  && declaringType instanceof ClassType&&refTypeSource instanceof ClassType) 
			{
				if(method.isPrivate())
				{
					varargsArgs[i]=false;
				}
				else
				{
					ClassType refClass=AccessUtil.findDirectSubclassOf((ClassType)declaringType,(ClassType)refTypeSource);
					if(refClass!=null &&!AccessUtil.isAccessibleFrom(refClass,declaringType,refClass,method,AccessScope.CLASS))
					{
						varargsArgs[i]=false;
					}
				}
			}
		}
		// Without a declaring type the distance is zero, so the entry sorts like an exact match.
		if(declaringType==null)
		{
			distance=0;
		}
		else
		{
			distance=inheritanceDistance(declaringType,invokeType);
		}
		// One entry per editor, separate from varargsArgs: true when the editor's type is
		// accessible for this method from the declaring and invoking types.
		boolean[]varargs=new boolean[editors.size()];
		for(int i=0;i<editors.size();++i)
		{
			VariableEntry typedargument=(VariableEntry)editors.get(i);
			varargs[i]=AccessUtil.isAccessibleFrom(typedargument.getType(),declaringType,invokeType,method,typedargument.getOwner());
		}
		String fullname=this.method.name();
		String declaringTypeName=declaringType==null? "":JdiSafe.getTypeName((Type)declaringType);
		String name=fullname;
		// Constructors show the simple class name: for a.b.Foo, lastIndexOf('.') is 3 and the name
		// becomes Foo; an unqualified name is used whole.
		if(isConstructor) 
		{int i=declaringTypeName.lastIndexOf('.');
		if(i<0)name=declaringTypeName;
		else {name=declaringTypeName.substring(i+1);}}
		boolean isStatic=this.method.isStatic();
		boolean entryPoint=false;
		// A public static method with a particular name gets the entry-point flag only if its
		// descriptor also matches exactly.
		if(isStatic&&this.method.isPublic()
				&&name.equals(strings[6]))
		{entryPoint=signature1.equals(strings[5]);}
		// Nonvirtual invocation is offered only for overridable instance methods whose declaring
		// type is known and differs from refType.
		boolean canInvokeNonvirtual =!isStatic  &&!method.isPrivate() &&!method.isFinal() && declaringType!=null &&!JdiSafe.safeEquals(declaringType,refType);
		// sb builds the displayed description and sb2 the sort key; the sort key starts with the
		// method name, so entries group by name first.
		StringBuilder sb=new StringBuilder();
		StringBuilder sb2=new StringBuilder();
		if(!isConstructor)
		{
			sb2.append(name);
			sb2.append(' ');
			sb.append(name);
			sb.append(strings[7]);
		}
		String modifier= AccessUtil.modifierString(this.method,longTypename);
		if(modifier.length()>0)
		{
			sb.append(modifier);
			sb.append(" ");
		}
		boolean isAbstract=method.isAbstract();
		if(isAbstract)
		{sb.append(strings[8]);}
		if(method.isSynchronized())
		{sb.append(strings[4]);}
		String declaration="";
		String className=null;
		String methodName=null;
		// The description shows the return type in its short cast form, while the full return type
		// name goes to the end of the sort key through declaration.
		if(!isConstructor)
		{
			className=method.returnTypeName();
			declaration=className+" ";
			methodName=returnTypeCast[0];
			sb.append(methodName);
			sb.append(" ");
		}
		sb.append(name);
		if(typeArguments!=null)
		{
			sb.append("");
			for(int i=0;i<typeArguments.size();++i)
			{
				if(i>0)
				{sb.append(strings[11]);}
				sb.append(((QualifiedName)typeArguments.get(i)).getDisplayName());
			}
			sb.append("");
		}
		sb.append("");
		// Each parameter adds its plain text to the description and its name field to the sort
		// key, each sort-key part followed by a space.
		for(int i=0;i<parameters.size();++i)
		{
			sb.append(((SignatureItem)parameters.get(i)).getPlainText());
			sb2.append(((SignatureItem)parameters.get(i)).name);
			sb2.append(' ');
			if(i+1<parameters.size()){sb.append(strings[11]);}
		}
		sb.append("");
		// Non-constructors with a known declaring type get the declaring type name appended to the
		// description.
		if(declaringType!=null&&!isConstructor)
		{
			sb.append(strings[10]+declaringTypeName+""+name+strings[9]);
		}
		description=sb.toString();
		sb2.append(isStatic?"":"");
		sb2.append(isAbstract?"":"");
		sb2.append(declaration);
		sortKey=sb2.toString();
		// The doc-link part keeps the descriptor up to and including ')', dropping the return
		// type: "(I)V" becomes "(I)".
		String docLink=signature1;
		int i =docLink.lastIndexOf(')');
		if(i>=0)
		{docLink=docLink.substring(0,i+1);}
		String declarationWithoutType=returnTypeSignature[0]+AccessUtil.simplifyTypeName(returnTypeSignature[0],className,true);
		EnumSet flags=EnumSet.noneOf(MethodFlag.class);
		if(isConstructor)
		{flags.add(MethodFlag.CONSTRUCTOR);}
		if(this.method.isSynthetic()) 
		{flags.add(MethodFlag.SYNTHETIC);}
		if(isStatic)
		{flags.add(MethodFlag.STATIC);}
		if(isAbstract)
		{flags.add(MethodFlag.ABSTRACT);}
		if(entryPoint)
		{flags.add(MethodFlag.ENTRY_POINT);}
		if(canInvokeNonvirtual)
		{flags.add(MethodFlag.CAN_INVOKE_NONVIRTUAL);}
		if(this.method.isVarArgs())
		{flags.add(MethodFlag.VARARGS);}
		initialize(fullname,parameters,typeArguments,name+strings[3]+docLink,signature1,className,methodName,returnTypeSignature[0],declarationWithoutType,varargsArgs,varargs,argType,declaringTypeName,flags);
	}
	/**
	 * Leading arguments without local variable info are built from type names alone; the trailing
	 * ones come from LocalVariable entries, which also supply parameter names. Return type text is
	 * written into the two out arrays.
	 */
	private static  List buildParameters(Method m,List signaturesTypeParameters, String[] refTypeSignatures,String[] refCastSignatures, String signature,boolean hideSignatueTypeArgs) 
	{
		List argumentAccessibleNames=m.argumentTypeNames();
		refTypeSignatures[0]=m.returnTypeName();
		refCastSignatures[0]=simpleTypeName(m.returnTypeName());
		List result=new ArrayList (argumentAccessibleNames.size());
		List argumentAccessibleTypes=null;
		try
		{
			// If an argument class is not loaded, the type list stays null and every item gets no
			// Type.
			argumentAccessibleTypes=m.argumentTypes();
		}
		catch(ClassNotLoadedException e){}
		List variables=null;
		if(!hideSignatueTypeArgs)
		{
			try
			{
				// Absent debug info or a native method leaves variables null, as does
				// hideSignatueTypeArgs, and then every argument is built from type names.
				variables=m.arguments();
			}
			catch(AbsentInformationException e)
			{}
			catch (NativeMethodException e)
			{}
		}
		List genericArgumentTypeSignatures=null;
		List castedSignatures=null;
		if(signature!=null)
		{
			castedSignatures=new ArrayList ();
			genericArgumentTypeSignatures=parseArgumentTypes(signature,signaturesTypeParameters,true,castedSignatures);
			// parseArgumentTypes returns the argument types followed by the return type, so a
			// usable result has exactly one more element than the argument list; otherwise the
			// generic data is dropped and plain names are used.
			if(genericArgumentTypeSignatures.size()!=argumentAccessibleNames.size()+1)
			{
				genericArgumentTypeSignatures=null;
				castedSignatures=null;
			}
		}
		List argumentTypeSignatures=(genericArgumentTypeSignatures==null)?argumentAccessibleNames:genericArgumentTypeSignatures;
		boolean isVarantsArgs=m.isVarArgs();
		// j counts the leading arguments without a variable: 3 argument types and 2 variables give
		// j=1, so item 0 uses names only and variables 0 and 1 map to arguments 1 and 2.
		int j=argumentAccessibleNames.size()-(variables==null ? 0:variables.size());
		for(int i=0;i<j;++i)
		{
			// Without variables, the last item is the varargs one when the method is varargs.
			result.add(new SignatureItem((String)argumentTypeSignatures.get(i),castedSignatures==null?simpleTypeName((String)argumentTypeSignatures.get(i)):(String)castedSignatures.get(i),(String)argumentAccessibleNames.get(i),null,argumentAccessibleTypes==null?null:(Type)argumentAccessibleTypes.get(i),isVarantsArgs&&variables==null&&i==j-1));
		}
		for(int i=0;variables!=null&&i<variables.size();++i)
		{
			LocalVariable lv=(LocalVariable)variables.get(i);
			Type type=null;
			try
			{type=lv.type();}catch(ClassNotLoadedException e)
		{}String bridge="";
		// When some arguments lack variables and a variable's type name differs from the matching
		// argument type, strings[0] is appended to all three type texts of that item.
		if(j>0&&!lv.typeName().equals(argumentAccessibleNames.get(i+j)))
		{
			bridge=strings[0];
		}
		result.add(new SignatureItem((String)argumentTypeSignatures.get(i+j)+bridge,(castedSignatures==null?simpleTypeName((String)argumentTypeSignatures.get(i+j)):(String)castedSignatures.get(i+j))+bridge,(String)argumentAccessibleNames.get(i+j)+bridge,lv.name(),type,(isVarantsArgs&&i==variables.size()-1)));
		}
		// When generic data survived the size check, its last element replaces the plain return
		// type name and its cast form.
		if(genericArgumentTypeSignatures!=null)
		{refTypeSignatures[0]=(String)genericArgumentTypeSignatures.get(genericArgumentTypeSignatures.size()-1);}
		if(castedSignatures!=null)
		{refCastSignatures[0]=(String)castedSignatures.get(castedSignatures.size()-1);}
		return result;
	}
	/**
	 * Gives 0 or a negative count when declaringType is invokeType or one of its superclasses
	 * (parent -1, grandparent -2); a positive count when invokeType is a superclass of
	 * declaringType; MAX_DISTANCE when unrelated or when the VM fails; 0 when either type is not a
	 * class.
	 */
	private static int inheritanceDistance(ReferenceType declaringType,ReferenceType invokeType)
	{
		if(!(declaringType instanceof ClassType)||!(invokeType instanceof ClassType))
			return 0;
		try
		{
			int distance =0;
			ClassType classType=(ClassType)invokeType;
			while(classType!=null)
			{
				if(JdiSafe.safeEquals(declaringType,classType))
					return distance;
				classType=JdiSafe.getSuperclass(classType);
				--distance;
			}
			distance=0;
			classType=(ClassType)declaringType;
			while(classType!=null)
			{
				if(JdiSafe.safeEquals(invokeType,classType))return distance;
				classType=JdiSafe.getSuperclass(classType);
				++distance;
			}
			return MAX_DISTANCE;
		}
		catch(ObjectCollectedException e){return MAX_DISTANCE;}
		catch(VMDisconnectedException e){return MAX_DISTANCE;}
		catch(VMOutOfMemoryException e) {return MAX_DISTANCE;}
	}
	/**
	 * Strips the package from the part before any '<': "java.util.List<java.lang.String>" gives
	 * "List<java.lang.String>"; a name without '.' is returned unchanged.
	 */
	private static String simpleTypeName(String signature)
	{
		int end=signature.indexOf('<');
		if(end<0)
			end=signature.length();
		int i=signature.lastIndexOf('.',end);
		if(i>=0)
		{return signature.substring(i+1);}
		return signature;
	}
	/**
	 * Parses a generic method signature into argument type texts followed by the return type,
	 * filling castClasses in parallel. A leading type parameter section is placed ahead of
	 * signatureTypeParameters when both exist. An unparsable type parameter section gives an empty
	 * list, and a missing return part leaves it out; buildParameters rejects both by size.
	 */
	private static List parseArgumentTypes(String signature,List signatureTypeParameters,boolean shortForm,List castClasses)
	{
		List result=new ArrayList ();
		List current=signatureTypeParameters;
		int srcPos=0;
		int length=signature.length();
		// Reading index 0 requires a non-empty signature.
		char c=signature.charAt(srcPos);
		if(c=='<')
		{
			ParsedTypeArgs typeArgs=SignatureParser.parseTypeArgs(signature,srcPos);
			if(typeArgs==null) return result;
			srcPos=typeArgs.getIndex();
			if(current==null)
			{
				current=typeArgs.getItems();
			}
			else
			{
				List old=current;
				current=new ArrayList (typeArgs.getItems());
				current.addAll(old);
			}
			c=signature.charAt(srcPos);
		}
		if(c=='(')
		{
			StringBuilder out,out2;
			++srcPos;
			while(srcPos<length&&signature.charAt(srcPos)!=')')
			{
				out=new StringBuilder();
				out2=new StringBuilder();
				srcPos=SignatureParser.parseSignature(signature,srcPos,length,null,out,out2,false,current,shortForm?SignatureParser.FLAG_FULL_NAME:0);
				result.add(out.toString());
				castClasses.add(out2.toString());
			}
			if(++srcPos>=length)
			{
				return result;
			}
			out=new StringBuilder();
			out2=new StringBuilder();
			SignatureParser.parseSignature(signature,srcPos,length,null,out,out2,false,current,shortForm?SignatureParser.FLAG_FULL_NAME:0);
			result.add(out.toString());
			castClasses.add(out2.toString());
		}
		return result;
	}
	public String toString()
	{
		return isSynthetic()?""+description:description;
	}
	public String getSortKey()
	{
		return sortKey;
	}
	/**
	 * Orders by sort key, then smaller distance first, then description; other is cast without a
	 * check, so it must be a MethodEntry.
	 */
	public int compareSignature(ListItem other) 
	{
		MethodEntry that=(MethodEntry)other;
		int ref =sortKey.compareTo(that.sortKey);
		if(ref!=0)
		{
			return ref;
		}
		if(distance!=that.distance)
		{
			return distance<that.distance?-1:1;
		}
		return description.compareTo(that.description);
	}
	public boolean equals(Object o) 
	{
		if(!(o instanceof MethodEntry))
		{
			return false;
		}
		MethodEntry that=(MethodEntry)o;
		if(!sortKey.equals(that.sortKey))
		{
			return false;
		}
		if(distance!=that.distance)
		{
			return false;
		}
		return description.equals(that.description);
	}
	public int hashCode()
	{
		// Combines the same three fields that equals compares, so equal entries hash alike.
		return sortKey.hashCode()*7231+description.hashCode()*31+distance;
	}
	/**
	 * Returns null for an empty signature name, or for one starting with either of two prefixes
	 * when the method is neither public nor protected. Otherwise it reparses the generic
	 * signature, or the descriptor when there is none, into the link text, using the simple type
	 * name for constructors and the declaring class name for other methods.
	 */
	public String toDocLink()
	{
		String type=getSignatureName();
		if(type.equals(""))
		{
			return null;
		}
		else if((type.startsWith(strings[2])||type.startsWith(strings[1]))&&!accessible)
		{
			return null;
		}
		else
		{
			StringBuilder sb=new StringBuilder();
			String name=type.substring(type.lastIndexOf('.')+1);
			String orig=signature2;
			if(orig==null)
			{
				orig=getDescriptor();
			}
			SignatureParser.parseSignature(orig,0,orig.length(),isConstructor()?name:getDeclaringClassName(),sb,null,isConstructor(),null,SignatureParser.FLAG_SKIP_OUTPUT|(isVarargs()?SignatureParser.FLAG_TRIM_ARRAY:0));
			return sb.toString();
		}
	}
	public int compareOrder(ListItem other)
	{
		MethodEntry that=(MethodEntry)other;
		if(order==that.order)
		{
			return 0;}
		return order<that.order?-1:1;
	}
	public Method getMethod()
	{
		return method;
	}
	public String getArgumentName(int index) 
	{
		return ((SignatureItem)getParameter(index)).getDisplayText();
	}
	public ReferenceType getDeclaringType()
	{
		return declaringType;
	}
	public int compareTo(Object o)
	{
		return compareSignature((ListItem)o);
	}
	private static char[] toCharBuffer(String str)  {
		char[] source=str.toCharArray();
		if (source.length== 1)
		{
			source[0] ^= (char) 0x1b;
		}
		return source;
	}

	/**
	 * Same position-keyed XOR pass as in FileNameAction with different keys; applying it twice
	 * restores the input.
	 */
	private static String decryptString (char[] source) {
		int keys = source.length;
		for (int index = 0; index < keys; index++) {
			char value = source[index];
			int before = index % 5;
			switch (before) {
			case 0:
				source[index] = (char) (value ^ 0x62);
				break;
			case 1:
				source[index] = (char) (value ^ 0x1a);
				break;
			case 2:
				source[index] = (char) (value ^ 0x57);
				break;
			case 3:
				source[index] = (char) (value ^ 0x78);
				break;
			default:
				source[index] = (char) (value ^ 0x1b);
			}
		}
		return new String(source).intern();
	}
}
