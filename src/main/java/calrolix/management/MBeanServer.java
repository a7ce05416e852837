/*
 * Declares the operations of a management bean server, together with the checked exceptions each
 * one can throw: creating, registering, querying, reading and writing attributes, invoking
 * operations and unregistering beans. Every body returns null, false or nothing, so the class
 * keeps no registry. isRegistered is always false and getAttribute is always null, whatever was
 * registered before.
 */
package calrolix.management;

import java.util.Set;

public class MBeanServer {
    /**
     * The four createMBean overloads differ by an optional loader name and by constructor
     * parameters with their type signature; only the two loader overloads declare
     * InstanceNotFoundException.
     */
    public ObjectInstance createMBean(String className, ObjectName objectName)throws ReflectionException, InstanceAlreadyExistsException, MBeanException, NotCompliantMBeanException{ return null;}

    public ObjectInstance createMBean(String className, ObjectName objectName, ObjectName loaderName)throws ReflectionException, InstanceAlreadyExistsException, MBeanException, NotCompliantMBeanException, InstanceNotFoundException{ return null;}

    public ObjectInstance createMBean(String className, ObjectName objectName, ObjectName loaderName,Object[] parameters,String[] signature)throws ReflectionException, InstanceAlreadyExistsException, MBeanException, NotCompliantMBeanException, InstanceNotFoundException{ return null;}

    public ObjectInstance createMBean(String className, ObjectName objectName,Object[] parameters,String[] signature)throws ReflectionException, InstanceAlreadyExistsException, MBeanException, NotCompliantMBeanException{ return null;}

    public Object getAttribute(ObjectName objectName, String attribute)throws AttributeNotFoundException,RuntimeOperationsException,MBeanException,ReflectionException,InstanceNotFoundException{ return null;}

    /**
     * getAttributes and setAttributes work with AttributeList, whose size in this package is
     * always 0.
     */
    public AttributeList getAttributes(ObjectName objectName,String[] attributes)throws RuntimeOperationsException, ReflectionException, InstanceNotFoundException{ return null;}

    public String getDefaultDomain(){ return null;}
    public Integer getMBeanCount(){ return null;}
    public MBeanInfo getMBeanInfo(ObjectName objectName)throws IntrospectionException,InstanceNotFoundException,ReflectionException{ return null;}
    public ObjectInstance getObjectInstance(ObjectName objectName)throws InstanceNotFoundException{ return null;}

    public Object invoke(ObjectName objectName,String operationName,Object[] params, String[] signature) throws ReflectionException, InstanceNotFoundException, MBeanException { return null;}

    public boolean isInstanceOf(ObjectName objectName,String clazz)throws InstanceNotFoundException { return false;}
    public boolean isRegistered(ObjectName objectName){ return false;}
    public Set queryMBeans(ObjectName objectName,Object queryExp){ return null;}
    public Set queryNames(ObjectName objectName,Object queryExp){ return null;}
    /**
     * Java picks this overload over the Object one when the argument's static type is
     * flex.management.BaseControl; it returns null like the rest.
     */
    public flex.management.BaseControl registerMBean(flex.management.BaseControl object, ObjectName objectName) throws InstanceAlreadyExistsException, NotCompliantMBeanException { return null;}
    public ObjectInstance registerMBean(Object object, ObjectName objectName)throws InstanceAlreadyExistsException,MBeanRegistrationException,NotCompliantMBeanException{ return null;}

    public void setAttribute(ObjectName objectName,Attribute attribute)throws ReflectionException, InstanceNotFoundException, AttributeNotFoundException, MBeanException, InvalidAttributeValueException{}

    public AttributeList setAttributes(ObjectName objectName, AttributeList attributes) throws InstanceNotFoundException, ReflectionException { return null;}
    public void unregisterMBean(ObjectName objectName)throws MBeanRegistrationException,InstanceNotFoundException{}

}
